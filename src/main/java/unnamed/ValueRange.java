/*
 * Holds a minimum, maximum and step for a value axis.
 */
package unnamed;

//数据值域
public class ValueRange {
	
	/**
	 * 最小值
	 */
	double minValue;
	
	/**
	 * 最大值
	 */
	double maxValue;
	
	/**
	 * 步长
	 */
	private double step;

	/**
	 * 构造函数
	 */
	public ValueRange(){
		// A new range starts as if reset had just been called.
		reset();
	}
	
	/**
	 * @param minValue
	 * @param maxValue
	 * @param step
	 */
	public ValueRange(double minValue,double maxValue,double step){
	  this.minValue=minValue;
	  this.maxValue=maxValue;
	  this.step=step;
	}
	
	/**
	 * 复位
	 */
	public void reset(){
	  // The defaults are ±Integer.MAX_VALUE with step 0, which is a very wide range and not
	  // infinite.
	  minValue=-Integer.MAX_VALUE;
	  maxValue=Integer.MAX_VALUE;
	  step=0D;
	}
	
	public void setStep(double step){
	  this.step=step;
	}
	
	/**
	 * The range is set without checking that minValue is below maxValue, and the step is left
	 * unchanged.
	 */
	public void setRange(double minValue,double maxValue){
	  this.minValue=minValue;
	  this.maxValue=maxValue;
	}
	
	public double getMinValue(){
	  return minValue;
	}
	
	public double getMaxValue(){
	  return maxValue;
	}
	
	public double getStep(){
	  return step;
	}
	
}
