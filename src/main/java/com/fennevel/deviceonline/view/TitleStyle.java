/*
 * A title bar view that inflates its layout into itself and then applies optional XML attributes
 * for the left and right icons, the left, centre and right texts, and four visibility flags. Every
 * constructor funnels into the three-argument one, so setup runs once however the view is created.
 */
package com.fennevel.deviceonline.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennevel.deviceonline.R;

public class TitleStyle extends RelativeLayout {

	private ImageView Ig_left;
	private ImageView Ig_right;
	private TextView Tv_center;
	private TextView Tv_left;
	private TextView Tv_right;

	public TitleStyle(Context context) {
		this(context, null);

	}

	public TitleStyle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public TitleStyle(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Attaching to this makes the layout's children direct children of this RelativeLayout, so
		// findViewById below finds them.
		inflate(getContext(), R.layout.titlestyle, this);
		// 初始化
		Ig_left = (ImageView) findViewById(R.id.Ig_left);
		Ig_right = (ImageView) findViewById(R.id.Ig_right);
		Tv_left = (TextView) findViewById(R.id.Tv_left);
		Tv_center = (TextView) findViewById(R.id.Tv_center);
		Tv_right = (TextView) findViewById(R.id.Tv_right);

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleStyle);

		// getIndexCount covers only attributes that actually have values, so any attribute left
		// unset keeps what the layout defines.
		for (int i = 0; i < array.getIndexCount(); i++) {
			int attr = array.getIndex(i);
			switch (attr) {

			// Resource不同的方法不同
			case R.styleable.TitleStyle_title_left_icon: // 左侧图标
				// The -1 default is returned only if the attribute holds no resource reference.
				int leftResourceId = array.getResourceId(attr, -1);
				Ig_left.setImageResource(leftResourceId);
				break;
			case R.styleable.TitleStyle_title_right_icon: // 右侧图标
				int rightResourceId = array.getResourceId(attr, -1);
				Ig_right.setImageResource(rightResourceId);
				break;
			case R.styleable.TitleStyle_title_left_text: // 左侧文字
				String leftTitle = array.getString(attr);
				Tv_left.setText(leftTitle);
				break;
			case R.styleable.TitleStyle_title_right_text: // 右侧文字
				String rightTitle = array.getString(attr);
				Tv_right.setText(rightTitle);
				break;
			case R.styleable.TitleStyle_title_center_text: // 中间标题
				String centerTitle = array.getString(attr);
				Tv_center.setText(centerTitle);
				break;
			// A flag set to true hides the view with GONE, freeing its space; an explicit false
			// forces the view visible even if the layout hid it.
			case R.styleable.TitleStyle_title_hide_right_text: // 右侧文字是否隐藏
				if (array.getBoolean(attr, false)) {
					Tv_right.setVisibility(View.GONE);
				} else {
					Tv_right.setVisibility(View.VISIBLE);
				}
				break;
			case R.styleable.TitleStyle_title_hide_left_text: // 左侧文字是否隐藏
				if (array.getBoolean(attr, false)) {
					Tv_left.setVisibility(View.GONE);
				} else {
					Tv_left.setVisibility(View.VISIBLE);
				}
				break;
			case R.styleable.TitleStyle_title_hide_right_icon: // 右侧图标是否隐藏
				if (array.getBoolean(attr, false)) {
					Ig_right.setVisibility(View.GONE);
				} else {
					Ig_right.setVisibility(View.VISIBLE);
				}
				break;
			case R.styleable.TitleStyle_title_hide_left_icon: // 左侧图标是否隐藏
				if (array.getBoolean(attr, false)) {
					Ig_left.setVisibility(View.GONE);
				} else {
					Ig_left.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
		// The TypedArray goes back to the shared pool here, so it must not be read after this
		// line.
		array.recycle();
	}
}
