/*
 * Uses visibility as the open state: isExpanded is true only while VISIBLE, and closeDrawer uses
 * GONE, which also frees the drawer's layout space.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// 主界面的抽屉：显示即展开，返回键收起
public class SideDrawer extends FrameLayout {

	public SideDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isExpanded() {
		return getVisibility() == VISIBLE;
	}

	public void closeDrawer() {
		setVisibility(GONE);
	}
}
