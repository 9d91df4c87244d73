package com.cyrito.android.mahjongfree;

// 記録一覧の１行の定義を表すクラス
class RowSpec {
	/**
	 * Label id into TileTable.statLabels; 0 is a blank row and -1 a heading taken from
	 * RecordPanel.tabTitles[subId].
	 */
	int id;
	/**
	 * Second label id joined to the first with "・", or 0 for none.
	 */
	int subId;
	/**
	 * Flag passed to RecordPanel.formatRatio; 0 shows the stat as it is, without a divisor.
	 */
	int formatKind;
	/**
	 * 1 ranks the smaller value first in the ranking list.
	 */
	int sortOrder;
	/**
	 * Index into RecordPanel.labelIds for the unit column.
	 */
	int labelIndex;
	/**
	 * Stat number read with RecordData.getStat.
	 */
	int statIndex;
	/**
	 * Stat number of the divisor, read only when formatKind is not 0.
	 */
	int divisorIndex;

	RowSpec(int id, int subId, int formatKind, int sortOrder, int labelIndex, int statIndex, int divisorIndex) {
		this.id = id;
		this.subId = subId;
		this.formatKind = formatKind;
		this.sortOrder = sortOrder;
		this.labelIndex = labelIndex;
		this.statIndex = statIndex;
		this.divisorIndex = divisorIndex;
	}
}
