package unnamed;

// 空的标记类型
public class MicroLoanRepaymentAccess {
}
