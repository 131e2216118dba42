package unnamed;

// 只用作 PersonalInfoAdapter 构造方法中不用的参数的类型
public class PersonalInfoTask {
}
