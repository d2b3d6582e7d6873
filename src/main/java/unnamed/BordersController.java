/*
 * Turns border choices coming from a MainHandler engine into queued undoable border actions on the
 * spreadsheet selection. The constructor creates the engine and registers this object for five of
 * its callbacks, so the engine's choices land here. Each border edit takes the same path: compute
 * the selection's borders from the sheet's viewHelper, change the BorderInfo objects in place,
 * then applyBorders queues one action and calls onRefresh on every registered listener. onCancel,
 * when touch support is on, hands a refresh task to the BorderStyleCache executor.
 */
package unnamed;

import android.content.Context;

import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.listeners.BordersChangeListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/**
 * 边框控制器类，用于管理和控制电子表格中单元格的边框。
 * 该类实现了多个接口，以响应不同的事件和操作。
 */
public final class BordersController implements SwatchColorListener, CancelListener2, BorderChangeListener, BorderClearListener, OuterBorderListener {
    // 监听器列表，用于通知边框变化
    public ArrayList<ToolboxRefreshListener> listeners = new ArrayList<>();
    // 电子表格控制器实例
    public SpreadsheetController sheet;
    // 主处理引擎实例
    public MainHandler engine;
    // 边框样式缓存刷新器
    private BorderStyleCache refresher;

    /**
     * 构造方法，初始化边框控制器。
     * @param context 上下文
     * @param sheet 电子表格控制器实例
     * @param settings 设置实例
     * @param key 传给主处理引擎的字符串参数
     */
    public BordersController(Context context, SpreadsheetController sheet, DragToolboxController settings, String key) {
        // The sheet is stored first because every border callback below reads it, and
        // BorderStyleCache at the end is built from both the sheet and the new engine.
        this.sheet = sheet;
        // 初始化主处理引擎
        this.engine = new MainHandler(context, settings, key);
        // 注册外边框监听器
        this.engine.setOuterBorderListener((OuterBorderListener) this);
        // 注册边框变化监听器
        this.engine.setBorderChangeListener((BorderChangeListener) this);
        // 注册选择监听器
        this.engine.setClearListener((BorderClearListener) this);
        // 注册颜色选择监听器
        this.engine.setSwatchColorListener(this);
        // 注册取消监听器
        this.engine.setCancelListener((CancelListener2) this);
        // 初始化边框样式缓存刷新器
        this.refresher = new BorderStyleCache(sheet, this.engine);
    }

    /**
     * 根据边框代码查找特定的边框信息。
     * @param borders 边框集合
     * @param borderCode 边框代码（7、11、13、17、23、29 分别对应上、下、左、右、水平、垂直）
     * @return 找到的边框信息，如果未找到则返回null
     */
    public static BorderInfo findBorder(Set<BorderInfo> borders, int borderCode) {
        BordersChangeListener.AFFECTED_BORDERS type;
        // 根据代码确定边框类型
        if (borderCode == 7) {
            type = BordersChangeListener.AFFECTED_BORDERS.TOP;
        } else if (borderCode == 11) {
            type = BordersChangeListener.AFFECTED_BORDERS.BOTTOM;
        } else if (borderCode == 13) {
            type = BordersChangeListener.AFFECTED_BORDERS.LEFT;
        } else if (borderCode == 17) {
            type = BordersChangeListener.AFFECTED_BORDERS.RIGHT;
        } else if (borderCode == 23) {
            type = BordersChangeListener.AFFECTED_BORDERS.HORIZONTAL;
        } else if (borderCode == 29) {
            type = BordersChangeListener.AFFECTED_BORDERS.VERTICAL;
        } else {
            type = null;
        }

        if (type != null) {
            // 遍历边框集合，查找匹配的边框
            Iterator<BorderInfo> iterator = borders.iterator();

            // The set is scanned in its own iteration order and the first BorderInfo whose
            // affectedBorder matches is returned; if none matches, the scan runs out and returns
            // null.
            BorderInfo border;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                border = iterator.next();
            } while (border.affectedBorder != type);

            return border;
        } else {
            return null;
        }
    }

    /**
     * 判断边框是否为外边框。
     * @param border 边框信息
     * @return 是否为外边框
     */
    private static boolean isOuterBorder(BorderInfo border) {
        // Anything that is not horizontal or vertical counts as outer, so top, bottom, left and
        // right all pass here.
        return !isInnerBorder(border);
    }

    /**
     * 判断边框是否为内边框。
     * @param border 边框信息
     * @return 是否为内边框
     */
    private static boolean isInnerBorder(BorderInfo border) {
        return border.affectedBorder == BordersChangeListener.AFFECTED_BORDERS.HORIZONTAL
                || border.affectedBorder == BordersChangeListener.AFFECTED_BORDERS.VERTICAL;
    }

    /**
     * 清除所有边框，将它们的样式和宽度设置为0。
     */
    @Override
    public final void clearBorders() {
        // Every computed border, inner and outer, is zeroed in place and sent as one action; a
        // null or empty set queues nothing and refreshes no listener.
        Set<BorderInfo> borders = this.sheet.viewHelper.computeBorders();
        if (borders != null && borders.size() > 0) {
            Iterator<BorderInfo> iterator = borders.iterator();

            while (iterator.hasNext()) {
                BorderInfo border = iterator.next();
                border.set(0, 0);
            }

            this.applyBorders(borders);
        }
    }

    /**
     * 当外边框样式或宽度发生变化时调用，用于同步所有选中的外边框。
     * 若所有外边框已是该样式和宽度，则清除样式。
     * @param style 新的边框样式
     * @param width 新的边框宽度
     */
    @Override
    public final void onOuterBorderChanged(int style, int width) {
        // Acts as a toggle: if every outer border already has this style and its color field
        // equals width, style becomes 0 so picking the same choice again clears them; for example
        // outer borders at style 2 and color 3 with a call of (2, 3) end up set to (0, 3).
        Set<BorderInfo> borders = this.sheet.viewHelper.computeBorders();
        if (borders != null && borders.size() > 0) {
            Iterator<BorderInfo> iterator;
            BorderInfo border;
            boolean allMatch;
            // The first pass stops at the first outer border whose style differs; inner borders
            // are ignored.
            allMatch = true;
            iterator = borders.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                border = iterator.next();
                // 检查所有外边框是否已是该样式
                if (isOuterBorder(border) && border.style != style) {
                    allMatch = false;
                    break;
                }
            }
            // 检查所有外边框是否已是该宽度
            if (allMatch) {
                // Runs only when all styles matched; this pass compares each outer border's color
                // field with width and stops at the first difference.
                allMatch = true;
                iterator = borders.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        border = iterator.next();
                        if (!isOuterBorder(border) || border.color == width)
                            continue;
                        allMatch = false;
                    }
                    break;
                }
                if (allMatch) {
                    style = 0;
                }
            }
            // 同步所有外边框的样式和宽度，并移除内边框
            iterator = borders.iterator();
            // Inner borders are dropped from the set through the iterator, which avoids a
            // concurrent modification error, so the queued action covers outer edges only.
            while (iterator.hasNext()) {
                border = iterator.next();
                if (isOuterBorder(border)) {
                    border.set(style, width);
                } else {
                    iterator.remove();
                }
            }

            this.applyBorders(borders);
        }
    }

    /**
     * 将颜色选择转交给主处理引擎。
     */
    @Override
    public final void onColorSelected(int color, int alpha, int kind) {
        // Passes the three values through to the engine unchanged.
        this.engine.selectColor(color, alpha, kind);
    }

    /**
     * 应用边框样式到选定的区域。
     * @param borders 边框集合
     */
    public final void applyBorders(Set<BorderInfo> borders) {
        // 使用动作工厂创建边框样式变更动作
        UndoableAction action = ActionsFactory.getInstance().createBordersChange(borders, this.sheet);
        // 将动作添加到执行队列
        ActionsFactory.getInstance().queueAction(action);
        // 通知所有监听器关于边框样式的变化
        Iterator<ToolboxRefreshListener> iterator = this.listeners.iterator();
        // Listeners are refreshed after the action is queued, each once per call in the order they
        // were added.
        while (iterator.hasNext()) {
            ToolboxRefreshListener listener = iterator.next();
            listener.onRefresh();
        }
    }

    /**
     * 当操作被取消时调用，如果触摸功能开启，则安排刷新。
     */
    @Override
    public final void onCancel() {
        // With touch support off, a cancel does nothing here.
        if (TouchFeature.instance.isEnabled()) {
            this.scheduleRefresh();
        }

    }

    /**
     * 当内边框样式或宽度发生变化时调用，用于同步所有选中的内边框。
     * 若所有内边框已是该样式和宽度，则清除样式。
     * @param style 新的边框样式
     * @param width 新的边框宽度
     */
    @Override
    public final void onInnerBorderChanged(int style, int width) {
        // Same toggle as onOuterBorderChanged but for horizontal and vertical borders: matching
        // style and color fields clear the style to 0, and outer borders are removed from the set
        // before it is applied.
        Set<BorderInfo> borders = this.sheet.viewHelper.computeBorders();
        if (borders != null && borders.size() > 0) {
            Iterator<BorderInfo> iterator;
            BorderInfo border;
            boolean allMatch;
            allMatch = true;
            iterator = borders.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                border = iterator.next();
                // 检查所有内边框是否已是该样式
                if (isInnerBorder(border) && border.style != style) {
                    allMatch = false;
                    break;
                }
            }
            // 检查所有内边框是否已是该宽度
            if (allMatch) {
                allMatch = true;
                iterator = borders.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        border = iterator.next();
                        if (!isInnerBorder(border) || border.color == width)
                            continue;
                        allMatch = false;
                    }
                    break;
                }
                if (allMatch) {
                    style = 0;
                }
            }

            iterator = borders.iterator();
            while (iterator.hasNext()) {
                border = iterator.next();
                if (isInnerBorder(border)) {
                    border.set(style, width);
                } else {
                    iterator.remove();
                }
            }

            this.applyBorders(borders);
        }
    }

    /**
     * 安排边框样式缓存的刷新任务。
     */
    public final void scheduleRefresh() {
        BorderStyleCache cache = this.refresher;
        // The refresh is handed to the cache's executor, so it runs whenever and on whatever
        // thread that executor chooses, not within this call.
        cache.executor.execute(new BorderUpdateTask(cache));
    }
}
