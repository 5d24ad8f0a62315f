/*
 * Stores a board position under the "pos" key of the inherited value map.
 */
package jp.fenravia.igoan.client.v3.view.event;

/**
 * 碁盤上の位置を持つルームのイベントです。<br/>
 * 位置はvalueMapに保持します。
 */
public class PosViewEvent extends AbstractRoomViewEvent 
{
	public static final String POS = "pos";

	public void setPos(int pos) {
		setValue(POS,pos);
	}
	public int getPos() {
		return (Integer)getValue(POS);
	}
}
