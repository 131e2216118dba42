package unnamed;

// 还款页内部类构造用的标记类型，总是传 null
public class MicroLoanRepaymentAccess {
}
