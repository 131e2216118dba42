/*
 * Handler that asks the graph to lay itself out again when it receives message code 1.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.CurveGraph;

public class GraphLayoutHandler extends Handler {

    /**
     * 曲线图表
     */
    final CurveGraph graph;

    /**
     * 构造函数
     *
     * @param graph
     */
    public GraphLayoutHandler(CurveGraph graph) {
        this.graph = graph;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Any other code is ignored without error, unlike GraphRefreshHandler.
            case 1:
                graph.requestLayout();
                break;
            default:
                break;
        }

    }
}
