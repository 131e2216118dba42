package unnamed;

// 资讯/推送通道的服务器选择，与行情通道相同
public class ConnectionHandler extends ConnectionManager {
}
