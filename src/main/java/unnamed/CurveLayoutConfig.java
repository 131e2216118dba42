/*
 * Parses a two-level separated string into groups of integer values and records a flag for each
 * group. The group and value separators are read from the settings reader under keys "100" and
 * "102". Every successful parse replaces the groups from any earlier call, and isFlagged then
 * answers per group.
 */
package unnamed;

import com.evtanix.android.component.CurveLayout;

/**
 * 曲线布局配置对象
 */
public class CurveLayoutConfig {

    /**
     * 曲线布局
     */
    final CurveLayout layout;

    /**
     * 各分组标志，第一个分组为false
     */
    private boolean[] flags;

    /**
     * 分组信息
     */
    private ObjectList groups;

    /**
     * 分组个数
     */
    private int groupCount;

    /**
     * 构造函数
     *
     * @param layout
     */
    public CurveLayoutConfig(CurveLayout layout) {
        this.layout = layout;
    }

    public int getGroupCount() {
        return groupCount;
    }

    /**
     * 按两级分隔符解析分组
     *
     * @param str
     */
    public void parseGroups(String str) {
        // Null or empty input returns early and leaves any groups from an earlier parse in place.
        if (str == null || str.length() == 0)
            return;
        SettingsReader reader = AppContext.getInstance().getSettingsReader();
        String groupSeparator = reader.getValue("100");
        String timeSeparator = reader.getValue("102");
        String[] line = StringSplitter.split(str, groupSeparator);
        // If the split yields nothing, the earlier groups are also kept.
        if (line != null && line.length != 0) {
            // 初始化列表: each call replaces the groups of the last, sized from its own line count.
            groups = new ObjectList(line.length);
            flags = new boolean[line.length];
            groupCount = 0;
            for (int i = 0; i < line.length; i++) {
                String[] group = StringSplitter.split(line[i], timeSeparator);
                // A null split result skips that line, so groupCount can end up smaller than
                // line.length.
                if (group != null) {
                    // Only the first line is unflagged. For example, lines parsed as {9,15} and
                    // {20} give groups {9,15} and {20}, flags false and true, and groupCount 2.
                    if (i == 0)
                        flags[0] = false;
                    else
                        flags[i] = true;
                    // 添加到分组
                    int[] times = new int[group.length];
                    // Integer.parseInt throws NumberFormatException on a non-numeric part. In that
                    // case the groups list keeps only the lines added before it.
                    for (int j = 0; j < group.length; j++)
                        times[j] = Integer.parseInt(group[j]);
                    groups.add(times);
                    groupCount++;
                }
            }
        }
    }

    public boolean isFlagged(int index) {
        // Out-of-range indexes return false. Before any parse groupCount is 0, so the null flags
        // array is never read.
        return index >= 0 && index < groupCount ? flags[index] : false;
    }
}
