package jp.fenravia.igoan.protocol.domain;

/**
 * リンクオブジェクトリファレンス
 * 
 */
public class Link {
	public static final String NAME_LABEL = "label";
	public static final String NAME_REF = "ref";
	
	/**
	 * The ref is a bracketed tag, "[kind:value]", built by the factory methods below.
	 */
	private String label;
	private String ref;
	
	/**
	 * ユーザリンクを作成し、返す
	 * 
	 * @param label
	 * @param userId
	 * @return 生成したリンク
	 */
	public static Link createUserLink(String label, int userId) {
		Link link = new Link();
		link.setLabel(label);
		// A user with id 42 gives "[user:42]".
		link.setRef("[user:"+userId+"]");
		return link;
	}
	
	/**
	 * 対局リンクを作成し、返す
	 * 
	 * @param label
	 * @param gameId
	 * @return 生成したリンク
	 */
	public static Link createGameLink(String label, int gameId) {
		Link link = new Link();
		link.setLabel(label);
		link.setRef("[game:"+gameId+"]");
		return link;
	}
	
	/**
	 * コンペリンクを作成し、返す
	 * 
	 * @param label
	 * @param compeId
	 * @return 生成したリンク
	 */
	public static Link createCompeLink(String label, int compeId) {
		Link link = new Link();
		link.setLabel(label);
		link.setRef("[compe:"+compeId+"]");
		return link;
	}
	
	/**
	 * ルームリンクを作成し、返す
	 * 
	 * @param label
	 * @param roomId
	 * @return 生成したリンク
	 */
	public static Link createRoomLink(String label, int roomId) {
		Link link = new Link();
		link.setLabel(label);
		link.setRef("[room:"+roomId+"]");
		return link;
	}
	
	/**
	 * 盤面位置リンクを作成し、返す
	 * 
	 * @param label
	 * @param boardPos
	 * @return 生成したリンク
	 */
	public static Link createBoardPosLink(String label, int boardPos) {
		Link link = new Link();
		link.setLabel(label);
		link.setRef("[boardPos:"+boardPos+"]");
		return link;
	}
	
	/**
	 * 着手番号リンクを作成し、返す
	 * 
	 * @param label
	 * @param moveNum
	 * @return 生成したリンク
	 */
	public static Link createMoveNumLink(String label, int moveNum) {
		Link link = new Link();
		link.setLabel(label);
		link.setRef("[moveNum:"+moveNum+"]");
		return link;
	}
	
	/**
	 * 変化リンクを作成し、返す
	 * 
	 * @param label
	 * @param moveNum
	 * @param branchNum
	 * @return 生成したリンク
	 */
	public static Link createGameBranchLink(String label, int moveNum, int branchNum) {
		Link link = new Link();
		link.setLabel(label);
		// Move and branch number join with a colon: move 30, branch 2 gives "[gameBranch:30:2]".
		link.setRef("[gameBranch:"+moveNum+":"+branchNum+"]");
		return link;
	}
	
	/**
	 * URLリンクを作成し、返す
	 * 
	 * @param label
	 * @param url
	 * @return 生成したリンク
	 */
	public static Link createUrlLink(String label, String url) {
		Link link = new Link();
		link.setLabel(label);
		// The URL goes in unescaped, so a "]" or ":" inside it appears inside the tag unchanged.
		link.setRef("[url:"+url+"]");
		return link;
	}
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getRef() {
		return ref;
	}
	public void setRef(String ref) {
		this.ref = ref;
	}
	
	
	
}
