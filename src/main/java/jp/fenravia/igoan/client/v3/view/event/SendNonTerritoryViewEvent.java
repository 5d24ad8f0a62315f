package jp.fenravia.igoan.client.v3.view.event;

import java.util.HashMap;
import java.util.Map;

import jp.fenravia.igoan.protocol.domain.NonTerritory;

/**
 * 地所公開プロトコルイベント
 *
 */
public class SendNonTerritoryViewEvent extends MapValueViewEventImpl {

	private Map<String, Object> territory;

	/**
	 * コンストラクタ<br>
	 * 初期化
	 */
	public SendNonTerritoryViewEvent() {
		super();
		setName("sendServer");
		setObjType("nonTerritory");
		setTerritory(new HashMap<String, Object>());
		// The territory map is shared by reference, so later setPos and setMark calls reach the
		// payload.
		setValue("territory", getTerritory());
	}

	/**
	 * オブジェクトの型設定
	 * @param objType オブジェクトの型
	 */
	public void setObjType(String objType) {
		setValue("objType", objType);
	}

	/**
	 * 対局室ID設定
	 * @param roomId 対局室ID
	 */
	public void setRoomId(int roomId) {
		setValue("roomId", roomId);
	}

	/**
	 * 位置設定
	 * @param pos 位置
	 */
	public void setPos(int pos) {
		getTerritory().put("pos", pos);
	}

	/**
	 * マーク設定
	 * @param mark マーク
	 */
	public void setMark(boolean mark) {
		getTerritory().put("mark", mark);
	}

	/**
	 * 地所公開設定
	 * @param nonTerritory 地所公開
	 */
	public void setNonTerritory(NonTerritory nonTerritory) {
		// Copies only pos and mark; the room ID is set separately.
		setPos(nonTerritory.getPos());
		setMark(nonTerritory.isMark());
	}

	/**
	 * @return the territory
	 */
	public Map<String, Object> getTerritory() {
		return territory;
	}

	/**
	 * @param territory the territory to set
	 */
	public void setTerritory(Map<String, Object> territory) {
		this.territory = territory;
	}

}
