/*
 * Holds the points, axis configuration and selection state behind one curve graph. Points are
 * appended through addPoint, which keeps validCount equal to the list size, and getPoint serves
 * only indexes below it. Only the dirty flag is guarded by the lock. The other fields are read and
 * written without synchronization.
 */
package unnamed;

import com.evtanix.android.component.CurveGraph;

/**
 * 数据持有器
 */
public class GraphDataHolder {
	/**
	 * 坐标轴配置
	 */
	private AxisConfig axisConfig;
	/**
	 * 数据点列表
	 */
	private ObjectList pointList;
	/**
	 * 数据点个数
	 */
	private int pointCount;
	/**
	 * 有效数据点个数
	 */
	private int validCount;
	/**
	 * 是否有数据更新
	 */
	private boolean dirty;
	/**
	 * 选中点位置
	 */
	private int selectedIndex;
	/**
	 * 悬停点位置
	 */
	private int hoverIndex;
	/**
	 * 对象锁
	 */
	protected final byte[] lock;

	/**
	 * 图表视图
	 */
	final CurveGraph graph;

	/**
	 * 构造函数
	 *
	 * @param graph
	 */
	public GraphDataHolder(CurveGraph graph) {
		this.graph = graph;
		// An empty array used only as a monitor for the dirty flag.
		lock = new byte[0];
		selectedIndex = -1;
		hoverIndex = -1;
	}

	/**
	 * 根据位置获取曲线点
	 *
	 * @param pos
	 * @return
	 */
	public GraphPoint getPoint(int pos) {
		// Bounded by validCount, so a null pointList is never read when no points have been added.
		if (pos >= 0 && pos < validCount) {
			Object point = pointList.get(pos);
			if (point != null)
				return (GraphPoint) point;
		}
		return null;
	}

	/**
	 * 复位
	 */
	public void reset() {
		// Clears selection, hover and axis configuration but keeps the points.
		selectedIndex = -1;
		hoverIndex = -1;
		axisConfig = null;
	}

	/**
	 * 添加曲线点
	 *
	 * @param graphPoint
	 */
	public void addPoint(GraphPoint graphPoint) {
		if (graphPoint != null) {
			// 尚未实例化
			if (pointList == null) {
				// The list is created on the first non-null point, and null points are ignored.
				pointList = new ObjectList();
			}
			pointList.add(graphPoint);
			validCount = pointList.size();
		}
	}

	public void setAxisConfig(AxisConfig config) {
		this.axisConfig = config;
	}

	/**
	 * 设置数据更新标志
	 *
	 * @param dirty
	 */
	public void setDirty(boolean dirty) {
		// Locking makes a value written on one thread visible to isDirty on another.
		synchronized (lock) {
			this.dirty = dirty;
		}
	}

	/**
	 * 清空数据点
	 */
	public void clearPoints() {
		if (pointList != null)
			pointList.clear();
		// pointCount is not touched; it is set separately through setPointCount and is not tied to
		// the list.
		validCount = 0;
	}

	public void setPointCount(int count) {
		this.pointCount = count;
	}

	public int getValidCount() {
		return validCount;
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	public int getPointCount() {
		return pointCount;
	}

	public void setHoverIndex(int index) {
		this.hoverIndex = index;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getHoverIndex() {
		return hoverIndex;
	}

	public AxisConfig getAxisConfig() {
		return axisConfig;
	}

	public boolean isDirty() {
		synchronized (lock) {
			return dirty;
		}
	}
}
