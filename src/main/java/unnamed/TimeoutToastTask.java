/*
 * Shows a short request-timeout toast on the product view's context after the fetcher's network
 * call fails.
 */
package unnamed;

import android.widget.Toast;

class TimeoutToastTask implements Runnable {

    final ServerProductFetcher parent;

    TimeoutToastTask(ServerProductFetcher parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Toast.makeText(parent.product.getContext(), "请求超时", Toast.LENGTH_SHORT).show();
    }
}
