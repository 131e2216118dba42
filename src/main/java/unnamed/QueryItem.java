package unnamed;

import com.evtanix.android.component.WeituoXEDQuery;

/**
 * 单个的查询建议对象
 * */
public class QueryItem {
    /**
     * 类型，为0时使用编辑样式布局且不可点击
     * */
    public int kind;
    
    /**
     * 显示的文字
     * */
    public String text;
    
    /**
     * 外层对象的引用
     * */
    final WeituoXEDQuery owner;
    
    /**
     * 有参构造方法
     * 
     * @param _owner 外层对象的引用
     * @param _text 显示的文字
     * @param _kind 类型，为0时使用编辑样式布局且不可点击
     * */
    public QueryItem(WeituoXEDQuery _owner, String _text, int _kind) {
        // owner is stored but never read in this class. text and kind are public and may change
        // after construction.
        owner = _owner;
        text = _text;
        kind = _kind;
    }
}
