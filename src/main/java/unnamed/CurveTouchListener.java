package unnamed;

/**
 * 曲线移动回调事件
 *
 */
public interface CurveTouchListener {

    /**
     * 图表被点击时的回调
     *
     * @param position
     */
    public void changeCFQOnGraphClicked(int position);


    /**
     * 多点触控回调
     *
     * @param multiMove
     */
    public void multiTouch(boolean multiMove);

	/**
     * 触点位置回调
     * @param position
     * @param x
     * @param y
     * @param klineAreaTop
     * @param xAxisHeight
     */
    public void onPosition(int position, int x, int y, int klineAreaTop, int xAxisHeight);

}
