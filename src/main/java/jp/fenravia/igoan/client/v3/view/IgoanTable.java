/*
 * Shows Swing components supplied by the caller as table cells, painting and editing each cell
 * with that cell's own renderer and editor components instead of a value. setTableData puts each
 * row's cell objects into the model and hands the same row list to one shared renderer and editor,
 * which looks the components up by model row and column and recolours them for the selection. A
 * single array of column contexts supplies the model's names, classes and editability, and also
 * the header renderer's optional customizer. The selected row is kept in a field of its own, set
 * by changeSelectedRow and by painting or editing, and getSelectedRow returns it.
 */
package jp.fenravia.igoan.client.v3.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 汎用のテーブルです。
 */
public class IgoanTable extends JTable {

    /** logger */
    private static final Logger log = LoggerFactory.getLogger(IgoanTable.class);

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /** JComponentを表現するパネルカラム */
    private JComponentColumn panelColumn;

    /** 選択行 */
    private int selectedRow = -1;

    /** フォント色（非選択時） */
    private Color normalForeground;

    /** 背景色（非選択時） */
    private Color normalBackground;

    /**
     * コンストラクタ
     */
    public IgoanTable() {
        // Builds a table with one column whose name is the empty string.
        this(new String[] { "" });
    }

    /**
     * コンストラクタ
     * @param columnNames カラム名の配列
     */
    public IgoanTable(String[] columnNames) {

        // カラムコンテキストの作成
        ColumnContext[] contexts = new ColumnContext[columnNames.length];
        // One customizer instance is shared by every column; its default customize returns the
        // header label unchanged, so headers look standard until setHeaderCustomizer replaces it
        // for a column.
        HeaderCustomizer customizer = new HeaderCustomizer();
        for (int i = 0; i < columnNames.length; i++) {
            String name = columnNames[i];
            // Every column is declared as holding JComponentCell objects and as editable, so
            // clicking a cell installs that cell's editor component.
            contexts[i] = new ColumnContext(name, JComponentCell.class, true, customizer);
        }

        // テーブルの初期化
        init(contexts);

        // 行選択モードの設定
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // カラムのドラッグを許可しない
        getTableHeader().setReorderingAllowed(false);

        // カラムのリサイズを許可しない
        getTableHeader().setResizingAllowed(false);

    }

    /**
     * コンストラクタ
     * @param contexts カラムコンテキストの配列
     */
    public IgoanTable(ColumnContext[] contexts) {
        // Unlike the String[] constructor, this one keeps JTable's default selection mode and
        // leaves column reordering and resizing allowed; the contexts are used as given.
        init(contexts);
    }

    /**
     * テーブルの初期化
     * @param contexts カラムコンテキストの配列
     */
    private void init(ColumnContext[] contexts) {

        // モデルの作成
        TableModel model = new TableModel();
        // The contexts must be set before setModel, because setModel makes JTable build its
        // columns from getColumnCount and getColumnName, and both read this array; with a null
        // array that step would fail.
        model.setColumnContexts(contexts);
        setModel(model);

        // ヘッダーレンダラの設定
        HeaderRenderer headerRender = new HeaderRenderer(getTableHeader().getDefaultRenderer());
        // The header renderer receives the same array object as the model, so a customizer later
        // changed on a model context is seen by the header.
        headerRender.setColumnContexts(contexts);

        // JComponentカラム定義の作成
        JComponentColumn panelColumn = new JComponentColumn();

        // カラムごとに諸々設定
        for (int i = 0; i < this.getColumnCount(); ++i) {
            // The loop runs over the TableColumns that setModel created, so their number equals
            // the length of the context array.
            TableColumn tableColumn = getColumnModel().getColumn(i);
            // A single JComponentColumn both renders and edits every column; the row and column it
            // is handed are what select the cell.
            tableColumn.setCellEditor(panelColumn);
            tableColumn.setCellRenderer(panelColumn);
            // Header painting for every column goes through the wrapper, which falls back to the
            // default label when a column has no customizer.
            tableColumn.setHeaderRenderer(headerRender);
        }

        // JComponentカラム定義のセット
        setPanelColumn(panelColumn);

    }

    /**
     * テーブルデータの設定
     * @param tableData テーブルデータ
     */
    public void setTableData(List<JComponentRow> tableData) {

        // エディターと選択状態をクリア
        this.removeEditor();
        // The open editor is removed before the rows are replaced, since its component belongs to
        // a row that is about to go, and the selection is cleared so no highlighted row points
        // into the old data.
        this.clearSelection();

        // モデルを一掃して新しい行を追加
        TableModel model = (TableModel) this.getModel();
        // removeAll clears the row vector in place; each addRow below then fires its own insert
        // event.
        model.removeAll();
        for (JComponentRow row : tableData) {
            // Each JComponentRow becomes one model row of its cell objects; the panel column is
            // then given the very same list, and because rendering looks components up in that
            // list by model index, the list order and the model rows must match.
            model.addRow(row);
        }

        // パネルカラムのテーブルデータを更新
        this.getPanelColumn().setTableData(tableData);
    }

    /**
     * ヘッダーカスタマイザーの設定
     * @param column 対象のカラム
     * @param customizer ヘッダーカスタマイザー
     */
    public void setHeaderCustomizer(int column, HeaderCustomizer customizer) {
        TableModel model = (TableModel) this.getModel();
        ColumnContext[] contexts = model.getColumnContexts();
        // A column at or past the end of the context array is ignored; a negative column throws
        // ArrayIndexOutOfBoundsException from the array access below.
        if (contexts.length <= column) {
            return;
        }
        ColumnContext context = contexts[column];
        if (null != context) {
            // The context array is shared with the header renderer, so the new customizer is used
            // the next time the header is painted.
            context.setHeaderCustomizer(customizer);
        }
    }

    /**
     * 選択行の変更
     * @param row 変更先の行
     */
    public void changeSelectedRow(int row) {

        // 指定された行が有効か判定
        // ・行番号が0以上
        // ・テーブルの行数が渡された行番号を含む
        if (row >= 0 && this.getPanelColumn().getTableData().size() > row) {
            // 選択行を保持
            setSelectedRow(row);

            // 行の選択を指定されたものにする
            setRowSelectionInterval(row, row);

            // 選択行が表示されるようにスクロールする
            Rectangle cellRect = this.getCellRect(row, 0, false);
            // The bound checked above is the panel column's list, not the model, so setTableData
            // must have run first; with three rows, row 2 is stored, selected and scrolled to,
            // while 3 or -1 change nothing. Column 0's rectangle supplies the vertical span to
            // bring into view.
            scrollRectToVisible(cellRect);
        }

    }

    /**
     * @return パネルカラム
     */
    public JComponentColumn getPanelColumn() {
        return panelColumn;
    }

    /**
     * @param panelColumn セットする panelColumn
     */
    public void setPanelColumn(JComponentColumn panelColumn) {
        this.panelColumn = panelColumn;
    }

    /**
     * @return selectedRow
     */
    @Override
    public int getSelectedRow() {
        // Returns this class's own field rather than asking JTable's selection model; it starts at
        // -1 and is updated by changeSelectedRow, by painting a selected cell and by opening an
        // editor.
        return selectedRow;
    }

    /**
     * @param selectedRow セットする selectedRow
     */
    public void setSelectedRow(int selectedRow) {
        this.selectedRow = selectedRow;
    }

    /**
     * @return normalForeground
     */
    public Color getNormalForeground() {
        return normalForeground;
    }

    /**
     * @param normalForeground セットする normalForeground
     */
    public void setNormalForeground(Color normalForeground) {
        // Left null until set; setColor then passes null to the cell components, which in Swing
        // makes them take the colour of their parent.
        this.normalForeground = normalForeground;
    }

    /**
     * @return normalBackground
     */
    public Color getNormalBackground() {
        return normalBackground;
    }

    /**
     * @param normalBackground セットする normalBackground
     */
    public void setNormalBackground(Color normalBackground) {
        this.normalBackground = normalBackground;
    }

    /**
     *
     * テーブルモデル
     *
     */
    private class TableModel extends DefaultTableModel {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        /** カラムコンテキストの配列 */
        private ColumnContext[] columnContexts;

        /**
         * @param row 追加する row
         */
        public void addRow(JComponentRow row) {
            // すべてのカラムに行をセットする
            Object[] rowData = new Object[this.getColumnCount()];
            // Only the first getColumnCount() cells of the row are copied; a row with fewer cells
            // makes getCell throw, and a row to which no cell was ever added has a null list.
            for (int i = 0; i < this.getColumnCount(); ++i) {
                rowData[i] = row.getCell(i);
            }
            // 行を追加
            this.addRow(rowData);
        }

        /**
         * 全ての行を削除します。
         */
        public void removeAll() {
            // Empties the underlying data vector directly; this method fires no model event
            // itself.
            this.getDataVector().removeAllElements();
        }

        /* (非 Javadoc)
         * @see javax.swing.table.AbstractTableModel#getColumnName(int)
         */
        @Override
        public String getColumnName(int col) {
            // Name, class and editability all come from the context array indexed by model column,
            // so an index at or past its length throws.
            return this.getColumnContexts()[col].getName();
        }

        /* (非 Javadoc)
         * @see javax.swing.table.DefaultTableModel#getColumnClass(int)
         */
        @Override
        public Class<?> getColumnClass(int col) {
            // The class reported here does not choose the renderer or editor, since init sets both
            // explicitly on every column.
            return this.getColumnContexts()[col].getClazz();
        }

        /* (非 Javadoc)
         * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
         */
        @Override
        public boolean isCellEditable(int row, int col) {
            // Editability is per column only; the row argument is not consulted.
            return this.getColumnContexts()[col].isEditable();
        }

        /* (非 Javadoc)
         * @see javax.swing.table.DefaultTableModel#getColumnCount()
         */
        @Override
        public int getColumnCount() {
            // The column count is the length of the context array, so the array must be set before
            // anything asks the model for columns.
            return this.getColumnContexts().length;
        }

        /**
         * @return カラムコンテキストの配列
         */
        public ColumnContext[] getColumnContexts() {
            return columnContexts;
        }

        /**
         * @param columnContexts セットする カラムコンテキストの配列
         */
        public void setColumnContexts(ColumnContext[] columnContexts) {
            this.columnContexts = columnContexts;
        }
    }

    /**
     *
     * カラムコンテキスト
     *
     */
    public class ColumnContext {

        /** カラム名 */
        private String name;

        /** クラス */
        private Class<?> clazz;

        /** 編集可能フラグ */
        private boolean editable;

        /** HeaderCustomizer */
        private HeaderCustomizer headerCustomizer;

        /**
         * コンストラクタ
         * @param name カラム名
         * @param clazz クラス
         * @param editable 編集可能フラグ
         */
        public ColumnContext(String name, Class<?> clazz, boolean editable) {
            // With a null customizer the header renderer returns the default label unchanged.
            this(name, clazz, editable, null);
        }

        /**
         * コンストラクタ
         * @param name カラム名
         * @param clazz クラス
         * @param editable 編集可能フラグ
         * @param customizer HeaderCustomizer
         */
        public ColumnContext(String name, Class<?> clazz, boolean editable, HeaderCustomizer customizer) {
            this.setName(name);
            this.setClazz(clazz);
            this.setEditable(editable);
            this.setHeaderCustomizer(customizer);
        }

        /**
         * @return カラム名
         */
        public String getName() {
            return name;
        }

        /**
         * @param name セットする カラム名
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * @return クラス
         */
        public Class<?> getClazz() {
            return clazz;
        }

        /**
         * @param clazz セットする クラス
         */
        public void setClazz(Class<?> clazz) {
            this.clazz = clazz;
        }

        /**
         * @return 編集可能フラグ
         */
        public boolean isEditable() {
            return editable;
        }

        /**
         * @param editable セットする 編集可能フラグ
         */
        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        /**
         * @return HeaderCustomizer
         */
        public HeaderCustomizer getHeaderCustomizer() {
            return headerCustomizer;
        }

        /**
         * @param headerCustomizer セットする HeaderCustomizer
         */
        public void setHeaderCustomizer(HeaderCustomizer headerCustomizer) {
            // Takes effect on the header's next paint, because HeaderRenderer reads the customizer
            // from this context each time.
            this.headerCustomizer = headerCustomizer;
        }
    }

    /**
     *
     * JComponentセルを保持するクラス
     *
     */
    public class JComponentCell {

        /** レンダラ */
        private JComponent renderer;

        /** エディタ */
        private JComponent editor;

        /**
         * レンダラを返します。
         * @return レンダラ
         */
        public JComponent getRenderer() {
            // The renderer component serves as the painting stamp for its cell on every paint, and
            // its colours and font are overwritten each time it is drawn.
            return renderer;
        }

        /**
         * レンダラを設定します。
         * @param renderer セットする renderer
         */
        public void setRenderer(JComponent renderer) {
            this.renderer = renderer;
        }

        /**
         * エディタを返します。
         * @return エディタ
         */
        public JComponent getEditor() {
            // While the cell is edited this component is placed in the table itself, with
            // selection colours and the table's font applied.
            return editor;
        }

        /**
         * エディタを設定します。
         * @param editor セットする editor
         */
        public void setEditor(JComponent editor) {
            this.editor = editor;
        }

    }

    /**
     *
     * JComponent行を保持するクラス
     *
     */
    public class JComponentRow {

        /** コンポーネント群 */
        private List<JComponentCell> componentList;

        /**
         * パネルを追加します。
         * @param cell JComponentCell
         */
        public void addCell(JComponentCell cell) {
            // The list is created lazily on the first addCell, so getCell, getSize and
            // getComponentList see null until a cell has been added.
            if (null == this.getComponentList()) {
                this.setComponentList(new ArrayList<JComponentCell>());
            }
            this.getComponentList().add(cell);
        }

        /**
         * 指定されたカラムのパネルを返します。
         * @param column カラム
         * @return JComponent
         */
        public JComponentCell getCell(int column) {
            // column is a model column index; a missing index throws IndexOutOfBoundsException.
            return this.getComponentList().get(column);
        }

        /**
         * @return サイズ
         */
        public int getSize() {
            return this.getComponentList().size();
        }

        /**
         * @return コンポーネント群
         */
        public List<JComponentCell> getComponentList() {
            return componentList;
        }

        /**
         * @param compList コンポーネント群
         */
        public void setComponentList(List<JComponentCell> compList) {
            this.componentList = compList;
        }
    }

    /**
     *
     * JComponentを表現するレンダラ兼エディタです。
     *
     */
    private class JComponentColumn extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        /** テーブルデータ */
        private List<JComponentRow> tableData;

        /**
         * カラー設定
         * @param comp JComponent
         * @param selected 選択フラグ
         */
        private void setColor(JComponent comp, boolean selected) {

            // A cell without a renderer or editor, or a null child, is skipped instead of failing.
            if (comp == null) {
                return;
            }

            // カラーの設定
            Color foreColor = getNormalForeground();
            // Unselected colours come from the table's normal fields, which stay null until set;
            // selected colours come from JTable's selection colours.
            Color backColor = getNormalBackground();
            if (selected) {
                foreColor = getSelectionForeground();
                backColor = getSelectionBackground();
            }
            comp.setForeground(foreColor);
            comp.setBackground(backColor);

            // カラーの設定を子コンポーネントにまで伝播させる
            if (comp instanceof Container) {
                // Children get the same colours recursively so nested labels and panels follow the
                // row highlight; each child is cast to JComponent.
                Component[] children = comp.getComponents();
                for (Component component : children) {
                    setColor((JComponent) component, selected);
                }
            }

        }

        /**
         * フォント設定
         * @param comp JComponent
         */
        private void setFont(JComponent comp) {

            if (comp == null) {
                return;
            }

            // フォントの設定
            comp.setFont(getFont());

            // フォントの設定を子コンポーネントにまで伝播させる
            if (comp instanceof Container) {
                // getFont here is the table's font, applied to the component and every nested
                // child so the cells share the table's font.
                Component[] children = comp.getComponents();
                for (Component component : children) {
                    setFont((JComponent) component);
                }
            }

        }

        /**
         * レンダラーにカスタマイズされたコンポーネントを返します。
         * @param table JTable
         * @param value 値
         * @param isSelected 選択フラグ
         * @param hasFocus フォーカスフラグ
         * @param row 行
         * @param column カラム
         * @return カスタマイズされたコンポーネント
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            // 選択状態のとき、選択行を設定
            if (isSelected) {
                // row is a view index; painting any selected cell therefore updates the field that
                // getSelectedRow returns.
                setSelectedRow(row);
            }

            // コンポーネント格納変数
            JComponent renderer;

            // テーブルデータから現在の行のMODEL行を取得し
            // そこから取り出したテーブルモデル行のレンダラを直接レンダラにセットする
            try {
                // The value argument is ignored: the component comes from the panel column's list,
                // found by converting the view row and column to model indices, so a sorted view
                // or moved columns still reach the right cell.
                renderer = getTableData().get(convertRowIndexToModel(row)).getCell(convertColumnIndexToModel(column))
                        .getRenderer();
            } catch (Exception e) {
                if (log.isWarnEnabled()) {
                    log.warn("Failed getTableData() and getRenderer." + " row: " + row + " column: " + column);
                }
                // Any failure here, such as no data set yet, an index past the list, or a row with
                // no cells, paints an empty label instead of throwing during painting.
                renderer = new JLabel();
            }

            // 選択状態であった場合、色を変える
            setColor(renderer, isSelected);

            // フォントの設定
            setFont(renderer);

            // Because the same component is reused across paints, it is recoloured on every call,
            // selected or not.
            return renderer;
        }

        /**
         * エディタにカスタマイズされたコンポーネントを返します。
         * @param table JTable
         * @param value 値
         * @param isSelected 選択フラグ
         * @param row 行
         * @param column カラム
         * @return カスタマイズされたコンポーネント
         */
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {

            // エディターは必ず選択状態なので
            // 常に選択状態と見なし選択行を設定
            setSelectedRow(row);

            // コンポーネント格納変数
            JComponent editor;

            // テーブルデータから現在の行のMODEL行を取得し
            // そこから取り出したテーブルモデル行のエディタを直接エディタにセットする
            try {
                // Looks up the editor component exactly as the renderer lookup does, by model row
                // and model column in the panel column's list.
                editor = getTableData().get(convertRowIndexToModel(row)).getCell(convertColumnIndexToModel(column))
                        .getEditor();
            } catch (Exception e) {
                if (log.isWarnEnabled()) {
                    log.warn("Failed getTableData() and getRenderer." + " row: " + row + " column: " + column);
                }
                // On failure an empty, non-interactive label is shown in place of an editor.
                editor = new JLabel();
            }

            // 選択状態の色にする
            setColor(editor, true);

            // フォントの設定
            setFont(editor);

            // The editor is always coloured as selected, matching the row highlight it sits in.
            return editor;
        }

        /**
         * エディターバリューを返します。
         * @return とりあえず空文字
         */
        @Override
        public Object getCellEditorValue() {
            // When editing stops, JTable writes this value into the model through setValueAt,
            // replacing that cell's object; painting and editing read from the panel column's list
            // rather than the model value, so the shown component does not change.
            return "";
        }

        /**
         * テーブルデータを取得します。
         * @return テーブルデータ
         */
        public List<JComponentRow> getTableData() {
            // Holds the list last passed to IgoanTable.setTableData, and is null until then.
            return tableData;
        }

        /**
         * テーブルデータの設定
         *
         * @param tableData テーブルデータ
         */
        public void setTableData(List<JComponentRow> tableData) {
            this.tableData = tableData;
        }
    }

    /**
     *
     * テーブルヘッダレンダラ
     *
     */
    private class HeaderRenderer implements TableCellRenderer {

        /** serialVersionUID */
        private static final long serialVersionUID = 1L;

        /** 置き換えされるデフォルトのレンダラ */
        private final TableCellRenderer defaultRenderer;

        /** カラムコンテキストの配列 */
        private ColumnContext[] columnContexts;

        /**
         * コンストラクタ
         * @param defaultRenderer デフォルトレンダラ
         */
        public HeaderRenderer(TableCellRenderer defaultRenderer) {
            // The wrapped renderer is expected to return a JLabel, as the cast in
            // getTableCellRendererComponent requires.
            this.defaultRenderer = defaultRenderer;
        }

        /**
         * ヘッダコンポーネントを作成します。
         * <p>デフォルトレンダラが作成したラベルを、
         * カラムのヘッダーカスタマイザーがあればそれに通して返します。</p>
         * @param table JTable
         * @param value 値
         * @param isSelected 選択フラグ
         * @param hasFocus フォーカスフラグ
         * @param row 行
         * @param column カラム
         * @return ヘッダコンポーネント
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {

            // レンダラパネル（レンダラの置き換え）
            JLabel label = (JLabel) this.getDefaultRenderer().getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);

            // ビューカラムをモデルカラムに変換し、カラムコンテキストを引く
            ColumnContext context = this.getColumnContexts()[convertColumnIndexToModel(column)];

            // ヘッダーカスタマイザーがあるかどうか判定
            HeaderCustomizer customizer = context.getHeaderCustomizer();
            // The view column was converted to a model index for the context lookup, so a
            // customizer stays with its column if columns are moved; the customizer may return any
            // component in place of the label.
            if (null != customizer) {
                // ヘッダーカスタマイザーを通した結果を返す
                return customizer.customize(label);
            }

            // デフォルトのレンダラ出力を返す
            return label;

        }

        /**
         * @return カラムコンテキストの配列
         */
        public ColumnContext[] getColumnContexts() {
            return columnContexts;
        }

        /**
         * @param columnContexts セットする カラムコンテキストの配列
         */
        public void setColumnContexts(ColumnContext[] columnContexts) {
            this.columnContexts = columnContexts;
        }

        /**
         * デフォルトレンダラを返します。
         * @return デフォルトレンダラ
         */
        public TableCellRenderer getDefaultRenderer() {
            return defaultRenderer;
        }
    }

    /**
    *
    * テーブルヘッダカスタマイザ
    *
    */
    public class HeaderCustomizer {

        /**
         * デフォルトのラベルに手を加えて返します。
         * @param defaultLabel デフォルトのラベル
         * @return 新しいコンポーネント
         */
        public Component customize(JLabel defaultLabel) {
            // Returns the label unchanged; a subclass overrides this to alter or replace the
            // header component.
            return defaultLabel;
        }
    }
}
