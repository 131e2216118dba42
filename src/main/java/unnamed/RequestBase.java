/*
 * Page request with an optional RequestParam, which is null until set; subclasses supply the frame
 * id.
 */
package unnamed;

// 页面请求：要打开的页面和带给它的参数
public abstract class RequestBase {

	private RequestParam param;

	public void setParam(RequestParam param) {
		this.param = param;
	}

	public RequestParam getParam() {
		return param;
	}

	public abstract int getFrameId();
}
