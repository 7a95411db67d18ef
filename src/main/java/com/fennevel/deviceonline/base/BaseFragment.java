/*
 * Gives the tab fragments a main-thread message hook and one reusable toast.
 */
package com.fennevel.deviceonline.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Base of the main tab fragments: mUiHandler delivers every Message to handleUiMessage on the main
 * thread, and showToast reuses one Toast, as BaseActivity does.
 */
public class BaseFragment extends Fragment {

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that builds the fragment.
     */
    protected Handler mUiHandler = new UiHandler(this);
    private Toast toast = null;

    /**
     * Does nothing by default; subclasses override it to react to messages sent to mUiHandler.
     */
    public void handleUiMessage(Message msg) {

    }

    public void showToast(int strResId) {
        final String text = getString(strResId);
        showToast(text);
    }

    public void showToast(final String showText) {
        // Posting lets callers on any thread show a toast; if the fragment is detached by then, it
        // has no activity and the toast is skipped.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = getActivity();
                if (context == null) {
                    return;
                }
                // Reusing one Toast replaces the text on screen instead of queueing a new toast
                // for each call.
                if (toast == null) {
                    toast = Toast.makeText(context, showText,
                            Toast.LENGTH_SHORT);
                } else {
                    toast.setText(showText);
                    toast.setDuration(Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
    }

    private static class UiHandler extends Handler {
        /**
         * Weak, so a message still in the queue does not keep a destroyed fragment alive.
         */
        private final WeakReference<BaseFragment> mFragmentReference;

        public UiHandler(BaseFragment fragment) {
            mFragmentReference = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mFragmentReference.get() != null) {
                mFragmentReference.get().handleUiMessage(msg);
            }
        }
    }
}
