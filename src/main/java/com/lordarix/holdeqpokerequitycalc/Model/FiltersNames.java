/*
 * Defines the string keys for the hand categories the calculator filters on, and fixed arrays that
 * group those keys. Single strings name made hands, full-house splits, flush and straight strength
 * tiers, flush draws, straight draws and backdoor draws. The arrays then pick which categories are
 * offered, and in what order, for flop, turn and river and for the board kind given in each array
 * name. Made-hand arrays carry READY on the flop and turn and no suffix on the river, and every
 * one of them ends with NOTHING. Draw arrays carry DRAW and contain no NOTHING entry. The class
 * holds only static constants and no state.
 */
package com.lordarix.holdeqpokerequitycalc.Model;

public class FiltersNames {

    /*--------------------------------------------------------------------*/
    //Made hand categories

    public static final String ROYAL_FLUSH = "royal_flush";
    /**
     * TWOPAIRS has a plain key plus five ranked variants, while a single pair exists only in its
     * five ranked forms (over, top, under, middle, weak). This lets each array offer either the
     * coarse or the split view. SET and THREEOFKIND are separate keys.
     */
    public static final String STRAIGHT_FLUSH = "straight_flush";
    public static final String QUAD = "quad";
    public static final String FULL_HOUSE = "full_house";
    public static final String FLUSH = "flush";
    public static final String STRAIGHT = "straight";
    public static final String SET = "set";
    public static final String THREEOFKIND = "threeofkind";
    public static final String TWOPAIRS = "twopairs";
    public static final String TWOPAIRS_OVERPAIR = "twopairs_overpair";
    public static final String TWOPAIRS_TOPPAIR = "twopairs_toppair";
    public static final String TWOPAIRS_UNDERPAIR = "twopairs_underpair";
    public static final String TWOPAIRS_MIDDLEPAIR = "twopairs_middlepair";
    public static final String TWOPAIRS_WEAKPAIR = "twopairs_weakpair";
    public static final String PAIR_OVER = "pair_over";
    public static final String PAIR_TOP = "pair_top";
    public static final String PAIR_UNDER = "pair_under";
    public static final String PAIR_MIDDLE = "pair_middle";
    public static final String PAIR_WEAK = "pair_weak";
    public static final String HIGH_ACE = "high_ace";
    public static final String HIGH_KING = "high_king";
    public static final String NOTHING = "nothing";

	/*--------------------------------------------------------------------*/
    //Full house ready categories

    public static final String FULL_HOUSE_TRIPS = "full_house_trips";
    /**
     * FULL_HOUSE_AA through FULL_HOUSE_2266 appear only in FLOP_THREE_READY, while the other
     * full-house keys in this block appear only in turn and river arrays.
     */
    public static final String FULL_HOUSE_SET = "full_house_set";
    public static final String FULL_HOUSE_OVERPAIR = "full_house_overpair";
    public static final String FULL_HOUSE_UNDERPAIR = "full_house_underpair";
    public static final String FULL_HOUSE_MIDDLEPAIR = "full_house_middlepair";
    public static final String FULL_HOUSE_TOPPAIR = "full_house_toppair";
    public static final String FULL_HOUSE_WEAKPAIR = "full_house_weakpair";
    public static final String FULL_HOUSE_TOP = "full_house_top";
    public static final String FULL_HOUSE_BOTTOM = "full_house_bottom";
    public static final String FULL_HOUSE_AA = "full_house_aa";
    public static final String FULL_HOUSE_KK = "full_house_kk";
    public static final String FULL_HOUSE_QQ = "full_house_qq";
    public static final String FULL_HOUSE_JJ = "full_house_jj";
    public static final String FULL_HOUSE_99TT = "full_house_99tt";
    public static final String FULL_HOUSE_7788 = "full_house_7788";
    public static final String FULL_HOUSE_2266 = "full_house_2266";

	/*--------------------------------------------------------------------*/
    //Flush and straight strength categories

    public static final String FLUSH_NUT = "flush_nut";
    /**
     * The tiered flush keys take the place of plain FLUSH in the 4INSUITS arrays and
     * RIVER_5INSUIT. STRAIGHT_NUT and STRAIGHT_2NUT take the place of plain STRAIGHT in
     * RIVER_STRAIGHT.
     */
    public static final String FLUSH_2NUT = "flush_2nut";
    public static final String FLUSH_3NUT = "flush_3nut";
    public static final String FLUSH_WEAK = "flush_weak";
    public static final String STRAIGHT_NUT = "straight_nut";
    public static final String STRAIGHT_2NUT = "straight_2nut";
    public static final String STRAIGHT_WEAK = "straight_weak";

	/*--------------------------------------------------------------------*/
    //stright flush ready categories

    public static final String STRAIGHT_FLUSH_BETTER = "straight_flush_better";

	/*--------------------------------------------------------------------*/
    //5 insuit ready categories

    public static final String FLUSH_BETTER = "flush_better";

	/*--------------------------------------------------------------------*/
    //Categories with flopdraws

    public static final String FLUSHDRAW = "flushdraw";
    /**
     * Plain FLUSHDRAW is used by the flop and turn draw arrays whose names lack SUITED or INSUITS.
     * The four tiered keys are used instead in FLOP_SUITED_DRAW and both 3INSUITS turn draw
     * arrays.
     */
    public static final String FLUSHDRAW_NUT = "flushdraw_nut";
    public static final String FLUSHDRAW_2NUT = "flushdraw_2nut";
    public static final String FLUSHDRAW_3NUT = "flushdraw_3nut";
    public static final String FLUSHDRAW_WEAK = "flushdraw_weak";
    public static final String OESD = "oesd";
    public static final String GUTSHOT = "gutshot";
    public static final String OVERCARDS = "overcards";

	/*--------------------------------------------------------------------*/
    //Categories with backdoor

    public static final String BACKDOOR_2CARDS = "backdoor_2cards";
    /**
     * These two hold the values backdoor_nut and backdoor_2nut, without the 1card part, so
     * matching on the stored text must use those values. Backdoor keys appear only in
     * FLOP_NOTHING_DRAW and FLOP_PAIR_DRAW.
     */
    public static final String BACKDOOR_1CARD_NUT = "backdoor_nut";
    public static final String BACKDOOR_1CARD_2NUT = "backdoor_2nut";

    /**
     * Lists SET, THREEOFKIND, the plain and ranked two-pair keys, all five pair keys, HIGH_ACE,
     * HIGH_KING and NOTHING, but no straight, flush, full house or quad key.
     */
    public static final String[] FORCOMBOS = {SET, THREEOFKIND, TWOPAIRS, TWOPAIRS_OVERPAIR, TWOPAIRS_TOPPAIR, TWOPAIRS_UNDERPAIR, TWOPAIRS_MIDDLEPAIR, TWOPAIRS_WEAKPAIR, PAIR_OVER, PAIR_TOP, PAIR_UNDER, PAIR_MIDDLE, PAIR_WEAK, HIGH_ACE, HIGH_KING, NOTHING};


    /**
     * Each of these two arrays puts the plain key first and its strength tiers after it.
     */
    public static final String[] STRAIGHTS = {STRAIGHT, STRAIGHT_NUT, STRAIGHT_2NUT, STRAIGHT_WEAK};
    public static final String[] FLUSHDRAWS = {FLUSHDRAW, FLUSHDRAW_NUT, FLUSHDRAW_2NUT, FLUSHDRAW_3NUT, FLUSHDRAW_WEAK};

    ///*** Hierarchy of hand values on flop ***///
    public static final String[] FLOP_NOTHING_READY = {STRAIGHT, THREEOFKIND, TWOPAIRS, PAIR_OVER, PAIR_TOP, PAIR_UNDER, PAIR_MIDDLE, PAIR_WEAK, HIGH_ACE, NOTHING};
    /**
     * Flop draws run from FLUSHDRAW through OESD, GUTSHOT and OVERCARDS to the backdoor keys.
     * FLOP_PAIR_DRAW holds the same seven keys in the same order but is a separate array, so an
     * edit must be made to both. Being final fixes only the array reference; any element written
     * here is seen by every reader.
     */
    public static final String[] FLOP_NOTHING_DRAW = {FLUSHDRAW, OESD, GUTSHOT, OVERCARDS, BACKDOOR_2CARDS, BACKDOOR_1CARD_NUT, BACKDOOR_1CARD_2NUT};
    /**
     * Compared with FLOP_NOTHING_READY, STRAIGHT and plain TWOPAIRS are dropped, QUAD and
     * FULL_HOUSE lead the list, and two pairs appear as five ranked keys with no single-pair key.
     */
    public static final String[] FLOP_PAIR_READY = {QUAD, FULL_HOUSE, THREEOFKIND, TWOPAIRS_OVERPAIR, TWOPAIRS_TOPPAIR, TWOPAIRS_UNDERPAIR, TWOPAIRS_MIDDLEPAIR, TWOPAIRS_WEAKPAIR, HIGH_ACE, NOTHING};
    public static final String[] FLOP_PAIR_DRAW = {FLUSHDRAW, OESD, GUTSHOT, OVERCARDS, BACKDOOR_2CARDS, BACKDOOR_1CARD_NUT, BACKDOOR_1CARD_2NUT};
    /**
     * Replaces plain FULL_HOUSE with seven rank-named full-house keys, and is the only flop array
     * that lists HIGH_KING.
     */
    public static final String[] FLOP_THREE_READY = {QUAD, FULL_HOUSE_AA, FULL_HOUSE_KK, FULL_HOUSE_QQ, FULL_HOUSE_JJ, FULL_HOUSE_99TT, FULL_HOUSE_7788, FULL_HOUSE_2266, HIGH_ACE, HIGH_KING, NOTHING};
    /**
     * Single-entry array: OVERCARDS is the only draw offered.
     */
    public static final String[] FLOP_THREE_DRAW = {OVERCARDS};
    /**
     * Same as FLOP_NOTHING_READY with ROYAL_FLUSH, STRAIGHT_FLUSH and FLUSH added ahead of
     * STRAIGHT.
     */
    public static final String[] FLOP_SUITED_READY = {ROYAL_FLUSH, STRAIGHT_FLUSH, FLUSH, STRAIGHT,  THREEOFKIND, TWOPAIRS, PAIR_OVER, PAIR_TOP, PAIR_UNDER, PAIR_MIDDLE, PAIR_WEAK, HIGH_ACE, NOTHING};
    /**
     * Uses the four tiered flush-draw keys instead of plain FLUSHDRAW, and drops the backdoor
     * keys.
     */
    public static final String[] FLOP_SUITED_DRAW = {FLUSHDRAW_NUT, FLUSHDRAW_2NUT, FLUSHDRAW_3NUT, FLUSHDRAW_WEAK,OESD, GUTSHOT, OVERCARDS};

	/*--------------------------------------------------------------------*/
    //Hierarchy of hand values on turn

    public static final String[] TURN_NOTHING_READY = {STRAIGHT, THREEOFKIND, TWOPAIRS, PAIR_OVER, PAIR_TOP, PAIR_UNDER, PAIR_MIDDLE, PAIR_WEAK, HIGH_ACE, NOTHING};
    /**
     * Turn draw arrays keep only FLUSHDRAW, OESD, GUTSHOT and OVERCARDS. The NOTHING, PAIR, THREE
     * and 2PAIRS turn draw arrays are four separate arrays with identical contents.
     */
    public static final String[] TURN_NOTHING_DRAW = {FLUSHDRAW, OESD, GUTSHOT, OVERCARDS};
    /**
     * Same entries and order as FLOP_PAIR_READY, as TURN_NOTHING_READY is to FLOP_NOTHING_READY.
     */
    public static final String[] TURN_PAIR_READY = {QUAD, FULL_HOUSE, THREEOFKIND, TWOPAIRS_OVERPAIR, TWOPAIRS_TOPPAIR, TWOPAIRS_UNDERPAIR, TWOPAIRS_MIDDLEPAIR, TWOPAIRS_WEAKPAIR, HIGH_ACE, NOTHING};
    public static final String[] TURN_PAIR_DRAW = {FLUSHDRAW, OESD, GUTSHOT, OVERCARDS};
    /**
     * Splits the full house into FULL_HOUSE_SET and the five pair-ranked full-house keys, instead
     * of the rank-named keys used on the flop.
     */
    public static final String[] TURN_THREE_READY = {QUAD, FULL_HOUSE_SET, FULL_HOUSE_OVERPAIR, FULL_HOUSE_TOPPAIR, FULL_HOUSE_UNDERPAIR, FULL_HOUSE_MIDDLEPAIR, FULL_HOUSE_WEAKPAIR, HIGH_ACE, NOTHING};
    public static final String[] TURN_THREE_DRAW = {FLUSHDRAW, OESD, GUTSHOT, OVERCARDS};
    /**
     * Uses FULL_HOUSE_TOP and FULL_HOUSE_BOTTOM, plus only the OVERPAIR and UNDERPAIR two-pair
     * keys.
     */
    public static final String[] TURN_2PAIRS_READY = {QUAD, FULL_HOUSE_TOP, FULL_HOUSE_BOTTOM, TWOPAIRS_OVERPAIR, TWOPAIRS_UNDERPAIR, HIGH_ACE, HIGH_KING, NOTHING};
    public static final String[] TURN_2PAIRS_DRAW = {FLUSHDRAW, OESD, GUTSHOT, OVERCARDS};
    /**
     * Same entries and order as FLOP_SUITED_READY and RIVER_NOTHING.
     */
    public static final String[] TURN_3INSUITS_NOPAIR_READY = {ROYAL_FLUSH, STRAIGHT_FLUSH, FLUSH, STRAIGHT, THREEOFKIND, TWOPAIRS, PAIR_OVER, PAIR_TOP, PAIR_UNDER, PAIR_MIDDLE, PAIR_WEAK, HIGH_ACE, NOTHING};
    public static final String[] TURN_3INSUITS_NOPAIR_DRAW = {FLUSHDRAW_NUT, FLUSHDRAW_2NUT, FLUSHDRAW_3NUT, FLUSHDRAW_WEAK, OESD, GUTSHOT, OVERCARDS};
    /**
     * Same entries as RIVER_PAIR. It is FLOP_PAIR_READY with ROYAL_FLUSH and STRAIGHT_FLUSH on top
     * and FLUSH and STRAIGHT between FULL_HOUSE and THREEOFKIND.
     */
    public static final String[] TURN_3INSUITS_PAIR_READY = {ROYAL_FLUSH, STRAIGHT_FLUSH, QUAD, FULL_HOUSE, FLUSH, STRAIGHT, THREEOFKIND, TWOPAIRS_OVERPAIR, TWOPAIRS_TOPPAIR, TWOPAIRS_UNDERPAIR, TWOPAIRS_MIDDLEPAIR, TWOPAIRS_WEAKPAIR, HIGH_ACE, NOTHING};
    public static final String[] TURN_3INSUITS_PAIR_DRAW = {FLUSHDRAW_NUT, FLUSHDRAW_2NUT, FLUSHDRAW_3NUT, FLUSHDRAW_WEAK, OESD, GUTSHOT, OVERCARDS};
    /**
     * The only turn array that ranks flushes in tiers, and it has no HIGH_ACE entry.
     * RIVER_4INSUITS repeats it entry for entry.
     */
    public static final String[] TURN_4INSUITS_READY = { ROYAL_FLUSH, STRAIGHT_FLUSH, FLUSH_NUT, FLUSH_2NUT, FLUSH_3NUT, FLUSH_WEAK, STRAIGHT, THREEOFKIND, TWOPAIRS, PAIR_OVER, PAIR_TOP, PAIR_UNDER, PAIR_MIDDLE, PAIR_WEAK, NOTHING};
    /**
     * Only OESD and GUTSHOT are offered as draws here.
     */
    public static final String[] TURN_4INSUITS_DRAW = { OESD, GUTSHOT};
    /**
     * Only HIGH_ACE, HIGH_KING and NOTHING, the same as RIVER_QUAD.
     */
    public static final String[] TURN_QUAD_READY = {HIGH_ACE, HIGH_KING, NOTHING};

    /*--------------------------------------------------------------------*/
    //Hierarchy of hand values on river

    public static final String[] RIVER_NOTHING =  {ROYAL_FLUSH, STRAIGHT_FLUSH, FLUSH, STRAIGHT, THREEOFKIND, TWOPAIRS, PAIR_OVER, PAIR_TOP, PAIR_UNDER, PAIR_MIDDLE, PAIR_WEAK, HIGH_ACE, NOTHING};
    public static final String[] RIVER_PAIR = {ROYAL_FLUSH, STRAIGHT_FLUSH, QUAD, FULL_HOUSE, FLUSH, STRAIGHT, THREEOFKIND, TWOPAIRS_OVERPAIR, TWOPAIRS_TOPPAIR, TWOPAIRS_UNDERPAIR, TWOPAIRS_MIDDLEPAIR, TWOPAIRS_WEAKPAIR, HIGH_ACE, NOTHING};
    /**
     * Compared with RIVER_PAIR, this drops THREEOFKIND and TWOPAIRS_WEAKPAIR and splits the full
     * house into SET, TOP and BOTTOM keys.
     */
    public static final String[] RIVER_2PAIRS = {ROYAL_FLUSH, STRAIGHT_FLUSH, QUAD, FULL_HOUSE_SET, FULL_HOUSE_TOP, FULL_HOUSE_BOTTOM, FLUSH, STRAIGHT, TWOPAIRS_OVERPAIR, TWOPAIRS_TOPPAIR, TWOPAIRS_UNDERPAIR, TWOPAIRS_MIDDLEPAIR, HIGH_ACE, NOTHING};
    /**
     * Adds FLUSH, STRAIGHT, HIGH_KING and the two straight-flush keys around the turn-style
     * full-house split, and lists no two-pair key.
     */
    public static final String[] RIVER_THREE = {ROYAL_FLUSH, STRAIGHT_FLUSH, QUAD, FULL_HOUSE_SET, FULL_HOUSE_OVERPAIR, FULL_HOUSE_TOP, FULL_HOUSE_UNDERPAIR, FULL_HOUSE_MIDDLEPAIR, FULL_HOUSE_WEAKPAIR, FLUSH, STRAIGHT, HIGH_ACE, HIGH_KING, NOTHING};
    public static final String[] RIVER_QUAD = {HIGH_ACE, HIGH_KING, NOTHING};
    /**
     * Five entries only. FULL_HOUSE_TRIPS appears in no other array.
     */
    public static final String[] RIVER_FULLHOUSE = {QUAD, FULL_HOUSE_TRIPS, FULL_HOUSE_OVERPAIR, FULL_HOUSE_MIDDLEPAIR, NOTHING};
    public static final String[] RIVER_4INSUITS = {ROYAL_FLUSH, STRAIGHT_FLUSH, FLUSH_NUT, FLUSH_2NUT, FLUSH_3NUT, FLUSH_WEAK, STRAIGHT, THREEOFKIND, TWOPAIRS, PAIR_OVER, PAIR_TOP, PAIR_UNDER, PAIR_MIDDLE, PAIR_WEAK, NOTHING};
    /**
     * RIVER_4INSUITS with QUAD and FULL_HOUSE added, and with plain TWOPAIRS and the single-pair
     * keys replaced by the five ranked two-pair keys.
     */
    public static final String[] RIVER_4INSUITSPAIRED = {ROYAL_FLUSH, STRAIGHT_FLUSH, QUAD, FULL_HOUSE, FLUSH_NUT, FLUSH_2NUT, FLUSH_3NUT, FLUSH_WEAK, STRAIGHT, THREEOFKIND, TWOPAIRS_OVERPAIR, TWOPAIRS_TOPPAIR, TWOPAIRS_UNDERPAIR, TWOPAIRS_MIDDLEPAIR, TWOPAIRS_WEAKPAIR, NOTHING};
    /**
     * FLUSH_BETTER takes the place of FLUSH_WEAK, and no straight, set or pair key is listed.
     */
    public static final String[] RIVER_5INSUIT = {ROYAL_FLUSH, STRAIGHT_FLUSH, FLUSH_NUT, FLUSH_2NUT, FLUSH_3NUT, FLUSH_BETTER, NOTHING};
    /**
     * Straight tiers stop at STRAIGHT_2NUT, with no plain STRAIGHT.
     */
    public static final String[] RIVER_STRAIGHT = {ROYAL_FLUSH, STRAIGHT_FLUSH, FLUSH, STRAIGHT_NUT, STRAIGHT_2NUT, NOTHING};
    /**
     * STRAIGHT_FLUSH_BETTER appears only here.
     */
    public static final String[] RIVER_STRAIGHT_FLUSH = {ROYAL_FLUSH, STRAIGHT_FLUSH_BETTER, NOTHING};

}
