package unnamed;

import com.evtanix.android.component.WeituoXEDYqsq;

/**
 * 逾期申请信息对象，存放每条逾期申请具体信息的对象
 *
 */
public class YqsqOrderInfo {
    /**
     * 委托编号
     * */
    public String entrustNo;
    
    /**
     * 委托编号
     * */
    String entrustNo2;
    
    /**
     * 金额
     * */
    public String amount;
    
    /**
     * 借款日期
     * */
    public String date;
    
    /**
     * 类型
     * */
    public String type;
    
    /**
     * 借款数额
     * */
    public String count;
    
    /**
     * 还款描述
     * */
    String remark;
    
    /**
     * 逾期原因消息
     * */
    String message;
    
    /**
     * 委托价格
     * */
    String price;
    
    /**
     * 状态
     * */
    public String status;
    
    /**
     * 交易代码
     * */
    public String code;
        
    /**
     * 操作标志
     * */
    String orderId;
    
    /**
     * 外层对象的引用
     * */
    final WeituoXEDYqsq owner;
    
    /**
     * 有参构造方法
     * 
     * @param _owner 外层对象的引用
     * */
    public YqsqOrderInfo(WeituoXEDYqsq _owner) {
        // Every string field starts as null until it is set. owner is kept but not read here.
        owner = _owner;
    }
    
    /**
     * 获取委托编号
     * @return entrustNo2 委托编号
     */
    public String getEntrustNo() {
        // This reads entrustNo2, not the public entrustNo field. The two fields are set
        // independently of each other.
        return entrustNo2;
    }
    
    /**
     * 设置委托编号
     * @param _entrustNo 委托编号
     */
    public void setEntrustNo(String _entrustNo) {
        // This writes only entrustNo2, so getName and the public entrustNo keep their previous
        // value.
        entrustNo2 = _entrustNo;
    }
    
    /**
     * 获取借款数额
     * @return count 借款数额
     */
    public String getCount() {
        return count;
    }
    
    /**
     * 设置借款数额
     * @param _count 借款数额
     */
    public void setCount(String _count) {
        this.count = _count;
    }
    
    /**
     * 获取逾期原因消息
     * @return message 逾期原因消息
     */
    public String getMessage() {
        return message;
    }
    
    /**
     * 设置逾期原因消息
     * @param _message 逾期原因消息
     */
    public void setMessage(String _message) {
        message = _message;
    }
    
    /**
     * 获取委托价格
     * @return price 委托价格
     */
    public String getPrice() {
        return price;
    }
    
    /**
     * 设置委托价格
     * @param _price 委托价格
     */
    public void setPrice(String _price) {
        price = _price;
    }
    
    /**
     * 获取还款状态
     * @return status 还款状态
     */
    public String getStatus() {
        return status;
    }
    
    /**
     * 设置还款描述
     * @param _remark 还款描述
     */
    public void setRemark(String _remark) {
        // remark has no getter in this class and can only be read directly from within the
        // package.
        remark = _remark;
    }
    
    /**
     * 获取委托编号
     * @return entrustNo 委托编号
     */
    public String getName() {
        // This returns the public entrustNo, the field that ItemSelectRunnable compares with the
        // chosen dropdown text.
        return entrustNo;
    }
    
    /**
     * 设置还款状态
     * @param _status 还款状态
     */
    public void setStatus(String _status) {
        status = _status;
    }
    
    /**
     * 获取委托代码
     * @return code 委托代码
     */
    public String getCode() {
        return code;
    }
    
    /**
     * 设置操作标志
     * @param _orderId 操作标志
     */
    public void setOrderId(String _orderId) {
        orderId = _orderId;
    }
    
    /**
     * 获取贷款方式
     * @return type 贷款方式
     */
    public String getType() {
        return type;
    }
    
    /**
     * 获取操作标志
     * @return 操作标志
     */
    public String getOrderId() {
        return orderId;
    }
}
