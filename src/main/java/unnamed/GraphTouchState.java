/*
 * Stores the last touch coordinates of a graph, with -1 meaning no touch recorded, through static
 * accessors.
 */
package unnamed;

import com.evtanix.android.component.CurveGraph;

public class GraphTouchState {
  //图表视图
  final CurveGraph  graph;
  /**
   * x坐标
   */
  private float touchX;
  /**
   * y坐标
   */
  private float touchY;
  
  /**
   * 构造函数
   * @param graph
   */
  public GraphTouchState(CurveGraph graph){
    this.graph=graph;
    this.touchX=-1;
    this.touchY=-1;
  }
  
  public static float getTouchX(GraphTouchState touchState){
    return touchState.touchX;
  }
  
  /**
   * Returns the value just stored, so a caller can set and use it in one expression.
   */
  public static float setTouchX(GraphTouchState touchState,float touchX){
    touchState.touchX=touchX;
    return touchState.touchX;
  }
  
  public static float getTouchY(GraphTouchState touchState){
    return touchState.touchY;
  }
  
  public static float setTouchY(GraphTouchState touchState,float touchY ){
    touchState.touchY=touchY;
    return touchState.touchY;
  }
  
}
