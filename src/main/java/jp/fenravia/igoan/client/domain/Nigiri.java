/*
 * Plain mutable holder for the choices made when stones decide who plays first: two selection
 * strings, a stone count and two turn strings, with no logic of its own.
 */
package jp.fenravia.igoan.client.domain;

/**
 * 
 * 碁石を使った手番の決定の選択状態.
 *
 */
public class Nigiri {

	/**
	 * These are two pairs of string constants; the setters below store any string without checking
	 * it against them.
	 */
	public static final String MANY = "many"; // 多い
	public static final String FEW = "few"; // 少ない

	public static final String EVEN = "even"; // 偶数
	public static final String ODD = "odd"; // 奇数

	private String blackSel; // 黒
	private String whiteSel; // 白
	private int num; // 碁石の数
	private String myTurn; // 私の手番
	private String mySelectTurn; // 私の選択した手番
	
	public String getBlackSel() {
		return blackSel;
	}

	public void setBlackSel(String blackSel) {
		this.blackSel = blackSel;
	}

	public String getWhiteSel() {
		return whiteSel;
	}

	public void setWhiteSel(String whiteSel) {
		this.whiteSel = whiteSel;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getMyTurn() {
		return myTurn;
	}

	public void setMyTurn(String myTurn) {
		this.myTurn = myTurn;
	}

	public String getMySelectTurn() {
		return mySelectTurn;
	}

	public void setMySelectTurn(String mySelectTurn) {
		this.mySelectTurn = mySelectTurn;
	}

}
