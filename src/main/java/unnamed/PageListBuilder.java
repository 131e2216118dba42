/*
 * Static helpers that append to a caller-supplied StringBuffer. Call appendFrameHeader, then
 * appendPages, in that order, to build the layout described below.
 */
package unnamed;

import java.util.Vector;

/**
 * 页列表请求文本：
 * [frame]\r\nid=F\r\npageList=I1,I2\r\n[page_I]\r\nid=P\r\n正文\r\n
 * I 为页的实例号（RequestRegistry 登记的 id），P 为页号。
 */
public class PageListBuilder {

	public static void appendFrameHeader(StringBuffer sb, int frameId) {
		sb.append("[frame]\r\nid=").append(frameId).append("\r\n");
	}

	public static void appendPages(StringBuffer sb, Vector pages, boolean withBlocks, int frameId) {
		sb.append("pageList=");
		for (int i = 0; i < pages.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			// pageList holds each page's instance number (pageNum): pages with pageNum 7 and 9
			// give pageList=7,9.
			sb.append(((PageRequest) pages.get(i)).pageNum);
		}
		sb.append("\r\n");
		if (withBlocks) {
			for (int i = 0; i < pages.size(); i++) {
				PageRequest page = (PageRequest) pages.get(i);
				// pageId fills id=P and pageNum fills [page_I], matching appendPage's parameter
				// order.
				appendPage(sb, page.pageId, page.pageNum, page.data);
			}
		}
	}

	public static void appendPage(StringBuffer sb, int pageId, int instanceId, String body) {
		sb.append("[page_").append(instanceId).append("]\r\nid=").append(pageId).append("\r\n");
		if (body != null && body.length() > 0) {
			sb.append(body);
			// Each block ends in CRLF so the next [page_ header starts on its own line. A null or
			// empty body adds nothing after the id line.
			if (!body.endsWith("\r\n")) {
				sb.append("\r\n");
			}
		}
	}

	// 页列表与单页请求同一优先级
	public static int computePriority(StringBuffer sb, Vector pages) {
		return 1;
	}
}
