/*
 * Handler that marks the graph as needing a refresh when it receives message code 2.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.CurveGraph;

public class GraphRefreshHandler extends Handler {

    /**
     * 曲线图表
     */
    final CurveGraph graph;

    /**
     * 构造函数
     *
     * @param graph
     */
    public GraphRefreshHandler(CurveGraph graph) {
        this.graph = graph;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other code throws RuntimeException on the handler's thread.
        if (msg.what == 2) {
            CurveGraph.setNeedRefresh(graph, true);
        } else
            throw new RuntimeException("Unknown message " + msg);

    }
}
