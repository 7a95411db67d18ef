package com.fennevel.deviceonline.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennevel.deviceonline.R;

/**
 * Row view that inflates moreitem into itself and applies its XML attributes: a true line_top or
 * line_buttom hides that divider, centen_tv sets the center text, and centen_icon places a left
 * and a right drawable around that text.
 */
public class MoreItem extends LinearLayout {

	private TextView tv_center;
	private View line_top, line_buttom;

	public MoreItem(Context context) {
		this(context, null);
	}

	public MoreItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MoreItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		inflate(context, R.layout.moreitem, this);
		line_top = findViewById(R.id.Line_top);
		line_buttom = findViewById(R.id.Line_buttom);
		tv_center = (TextView) findViewById(R.id.Tv_center);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MoreItem);
		// getIndexCount and getIndex walk only the attributes actually set in XML, so unset ones
		// leave the inflated layout's defaults untouched.
		for (int i = 0; i < array.getIndexCount(); i++) {
			int attr = array.getIndex(i);
			switch (attr) {
				case R.styleable.MoreItem_line_top:
					if (array.getBoolean(R.styleable.MoreItem_line_top,false)) {
						line_top.setVisibility(View.GONE);
					}else{
						line_top.setVisibility(View.VISIBLE);
					}
					break;
				case R.styleable.MoreItem_line_buttom:
					if (array.getBoolean(R.styleable.MoreItem_line_buttom,false)) {
						line_buttom.setVisibility(View.GONE);
					}else{
						line_buttom.setVisibility(View.VISIBLE);
					}					
					break;
				case R.styleable.MoreItem_centen_tv:
					String leftTitle = array.getString(R.styleable.MoreItem_centen_tv);
					tv_center.setText(leftTitle);
					break;
				case R.styleable.MoreItem_centen_icon:
					// right_icon is read only here, so it takes effect only together with
					// centen_icon; an unset id comes back as -1, which getDrawable cannot resolve
					// and throws on.
					int leftResourceId = array.getResourceId(R.styleable.MoreItem_centen_icon, -1);
					Drawable leftdrawable =getResources().getDrawable(leftResourceId);
					// setCompoundDrawables draws with the bounds as given, so each drawable is
					// sized here to its minimum width and height.
					leftdrawable.setBounds(0,0,leftdrawable.getMinimumWidth(), leftdrawable.getMinimumHeight());
					int rightResourceId = array.getResourceId(R.styleable.MoreItem_right_icon, -1);
					Drawable rightdrawable =getResources().getDrawable(rightResourceId);
					rightdrawable.setBounds(0,0,rightdrawable.getMinimumWidth(), rightdrawable.getMinimumHeight());
					tv_center.setCompoundDrawables(leftdrawable, null, rightdrawable, null);
					break;
				case 5:
					array.getString(5);
					break;
			}
		}

	}
	
}
