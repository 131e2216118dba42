/*
 * Holds the series, point, x and y indexes of the crosshair, with -1 meaning unset for each one.
 */
package unnamed;

//十字交叉线
public class CrosshairIndex {

  private int seriesIndex;
  
  private int pointIndex;
  
  private int xIndex;
  
  private int yIndex;
  
  public CrosshairIndex(){
    seriesIndex=-1;
    pointIndex=-1;
    xIndex=-1;
    yIndex=-1;
  }
  
  public int getXIndex(){
    return xIndex;
  }
  
  public void setXIndex(int xIndex){
    this.xIndex=xIndex;
  }
  
  public int getSeriesIndex(){
    return seriesIndex;
  }
  
  public void setSeriesIndex(int seriesIndex){
    this.seriesIndex=seriesIndex;
  }
  
  public int getPointIndex(){
    return pointIndex;
  }
  
  public void setPointIndex(int pointIndex){
    this.pointIndex=pointIndex;
  }
  
  /**
   * 复位
   */
  public void reset(){
    // Clears exactly the three indexes that isValid checks; pointIndex keeps its value.
    this.xIndex=-1;
    this.yIndex=-1;
    this.seriesIndex=-1;
  }

  public void setYIndex(int yIndex){
    this.yIndex=yIndex;
  }
  
  public int getYIndex(){
    return yIndex;
  }
  
  /**
   * True only when x, y and series indexes are all set; pointIndex is not checked.
   */
  public boolean isValid(){
    return this.xIndex!=-1 && this.yIndex!=-1 && this.seriesIndex!=-1;
  }
}
