/*
 * A row view that, once inflated, attaches a SettingTextWatcher to its edit field. The watcher is
 * built with this row, and the static getters expose the field and the two patterns.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.regex.Pattern;

import com.evtanix.plat.android.R;

import unnamed.SettingTextWatcher;

/**
 * 持仓设置的一行；成本价输入只接受整数或至多三位小数。
 */
public class ChicangSettingItemView extends LinearLayout {

	private static final Pattern SETTING_PATTERN = Pattern.compile("\\d{1,7}");
	/**
	 * The first pattern takes one to seven digits, and this one adds a dot and up to three
	 * decimals. Taken as whole strings, "12." and "1234567.125" match, while "12345678" and
	 * "1.1234" match neither.
	 */
	private static final Pattern SETTING_ALT_PATTERN = Pattern.compile("\\d{1,7}\\.\\d{0,3}");

	private EditText settingEdit;

	public ChicangSettingItemView(Context context) {
		super(context);
	}

	public ChicangSettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child exists only after inflation finishes, so the lookup happens here rather than
		// in a constructor.
		settingEdit = (EditText) findViewById(R.id.chicang_item_primary);
		settingEdit.addTextChangedListener(new SettingTextWatcher(this));
	}

	public static Pattern getSettingPattern() {
		return SETTING_PATTERN;
	}

	public static Pattern getSettingAltPattern() {
		return SETTING_ALT_PATTERN;
	}

	public static EditText getSettingEdit(ChicangSettingItemView view) {
		return view.settingEdit;
	}
}
