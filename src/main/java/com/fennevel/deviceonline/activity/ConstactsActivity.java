/*
 * Lets the user pick a phone number from the device contacts and hands it back to the caller.
 * initUI queries every phone-number row, sorted by display name, and binds name and number to a
 * two-line list. A tap reads the number from the row under the finger, strips separators and
 * finishes with it as the result. The cursor stays open as long as the activity, because the
 * adapter reads from it while the list is shown.
 */
package com.fennevel.deviceonline.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.fennevel.deviceonline.R;
import com.fennevel.deviceonline.base.BaseActivity;

/**
 * 选择联系人：列出手机通讯录中的姓名和号码，点击后以 resultCode 9、extra "number" 返回该号码
 * （ShareSmsActivity 以 requestCode 5 启动，启动前已取得 READ_CONTACTS 权限）
 */
public class ConstactsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView lv_constacts;
    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_constacts);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUI() {
        super.initUI();
        lv_constacts = (ListView) findViewById(R.id.lv_constacts);
        // No selection argument is given, so every contact row that has a number is returned, and
        // a contact with two numbers shows as two rows.
        cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        // Flag 0 registers no content observer, so contacts edited while this screen is open are
        // not reflected in the list.
        lv_constacts.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                new int[]{android.R.id.text1, android.R.id.text2}, 0));
    }

    @Override
    protected void setUiOnListener() {
        super.setUiOnListener();
        // Relies on initUI having already assigned lv_constacts.
        lv_constacts.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter returns its own cursor, moved to the tapped row, so the number is read
        // straight from it.
        Cursor c = (Cursor) parent.getItemAtPosition(position);
        String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        Intent intent = new Intent();
        // For example "138 1234-5678" becomes "13812345678".
        intent.putExtra("number", number.replaceAll("[\\s-]", ""));//去掉号码中的空格和横线
        setResult(9, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null) {
            cursor.close();
        }
    }
}
