/*
 * A dialog whose content is a LinearLayout holding a spinning ProgressBar and then a TextView,
 * side by side because LinearLayout defaults to horizontal. setLoadingText changes that text.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// 加载框：转圈和一行提示文字
public class LoadingDialog extends Dialog {

	private TextView textView;

	public LoadingDialog(Context context) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.addView(new ProgressBar(context));
		textView = new TextView(context);
		layout.addView(textView);
		setContentView(layout);
	}

	public void setLoadingText(String text) {
		textView.setText(text);
	}
}
