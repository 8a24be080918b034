/*
 * Builds fixed catalogues of curve filter entries for a photo editor. Each entry pairs a string
 * id, a Solid_GPUImageFilterTools.FilterType, a constant 0 and a raw resource reference. Callers
 * reach one lazily created instance through getInst. Every getLocalFilters method then returns a
 * new ArrayList filled in a fixed order, so callers get independent lists they can change without
 * affecting later calls. getLocalFilters holds the ACV-typed entries, while getLocalFilters1 to
 * getLocalFilters12 split the cv-numbered entries into groups. The only shared state is the
 * singleton reference, and the list methods can be called in any order.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.courveFilters;

import java.util.ArrayList;
import java.util.List;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.R;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.Solid_GPUImageFilterTools;

/**
 * The class has no per-instance fields, so the single instance only serves as a shared entry point
 * for the list builders. Nothing is cached between calls, and every list is rebuilt from scratch
 * each time.
 */
public class Solid_EffectService {
    /**
     * Starts null and is set once, by the first getInst call that finds it empty. It is never
     * reset, so the same object is returned for the rest of the process.
     */
    private static Solid_EffectService mInstance;

    /**
     * Returns the shared instance using a check, lock, recheck sequence. Example: two threads call
     * at the same moment and both see null. One enters the synchronized block and creates the
     * object. The second then enters, sees the field already set, and skips creation, so both
     * return the same instance.
     */
    public static Solid_EffectService getInst() {
        // This unlocked check lets every call after the first return without taking the class
        // lock.
        if (mInstance == null) {
            // Locking on the class object serialises first-time creation between threads that both
            // passed the outer check.
            synchronized (Solid_EffectService.class) {
                // Rechecked under the lock because another thread may have created the instance
                // while this one waited to enter the synchronized block.
                if (mInstance == null) {
                    mInstance = new Solid_EffectService();
                }
            }
        }
        // Reached on every path, whether the instance was just created or already existed.
        return mInstance;
    }

    /**
     * Private, so getInst is the only way to obtain an instance. Construction has no side effects.
     */
    private Solid_EffectService() {

    }

    /**
     * Builds the 45-entry catalogue with ids "1" to "45" in that order. Apart from the first, each
     * entry pairs an ACV_ filter type with the raw resource of the same name. A new entry needs
     * both an existing FilterType constant and a raw resource, or the enum and R references will
     * not compile.
     */
    public List<Solid_FilterEffect> getLocalFilters() {
        // A fresh list is created per call and nothing is memoised, so each call allocates 45 new
        // entry objects.
        List<Solid_FilterEffect> filterEffects = new ArrayList<>();


        // The first entry is the only one in this list typed NORMAL instead of an ACV_ constant,
        // yet it still carries a raw resource. Code that treats NORMAL specially will see this
        // entry, and unlike the others its resource name does not match its type.
        filterEffects.add(new Solid_FilterEffect("1", Solid_GPUImageFilterTools.FilterType.NORMAL, 0, R.raw.afterglow));
        filterEffects.add(new Solid_FilterEffect("2", Solid_GPUImageFilterTools.FilterType.ACV_alice_in_wonderland, 0, R.raw.alice_in_wonderland));
        filterEffects.add(new Solid_FilterEffect("3", Solid_GPUImageFilterTools.FilterType.ACV_ambers, 0, R.raw.ambers));
        filterEffects.add(new Solid_FilterEffect("4", Solid_GPUImageFilterTools.FilterType.ACV_august_march, 0, R.raw.august_march));
        filterEffects.add(new Solid_FilterEffect("5", Solid_GPUImageFilterTools.FilterType.ACV_aurora, 0, R.raw.aurora));
        filterEffects.add(new Solid_FilterEffect("6", Solid_GPUImageFilterTools.FilterType.ACV_blood_orange, 0, R.raw.blood_orange));
        filterEffects.add(new Solid_FilterEffect("7", Solid_GPUImageFilterTools.FilterType.ACV_blue_poppies, 0, R.raw.blue_poppies));
        filterEffects.add(new Solid_FilterEffect("8", Solid_GPUImageFilterTools.FilterType.ACV_carousel, 0, R.raw.carousel));
        filterEffects.add(new Solid_FilterEffect("9", Solid_GPUImageFilterTools.FilterType.ACV_cold_desert, 0, R.raw.cold_desert));
        filterEffects.add(new Solid_FilterEffect("10", Solid_GPUImageFilterTools.FilterType.ACV_cold_heart, 0, R.raw.cold_heart));
        filterEffects.add(new Solid_FilterEffect("11", Solid_GPUImageFilterTools.FilterType.ACV_digital_film, 0, R.raw.digital_film));
        filterEffects.add(new Solid_FilterEffect("12", Solid_GPUImageFilterTools.FilterType.ACV_documentary, 0, R.raw.documentary));
        filterEffects.add(new Solid_FilterEffect("13", Solid_GPUImageFilterTools.FilterType.ACV_electric, 0, R.raw.electric));
        filterEffects.add(new Solid_FilterEffect("14", Solid_GPUImageFilterTools.FilterType.ACV_ghosts_in_your_head, 0, R.raw.ghosts_in_your_head));
        filterEffects.add(new Solid_FilterEffect("15", Solid_GPUImageFilterTools.FilterType.ACV_good_luck_charm, 0, R.raw.good_luck_charm));
        filterEffects.add(new Solid_FilterEffect("16", Solid_GPUImageFilterTools.FilterType.ACV_green_envy, 0, R.raw.green_envy));
        filterEffects.add(new Solid_FilterEffect("17", Solid_GPUImageFilterTools.FilterType.ACV_humming_bees, 0, R.raw.humming_bees));
        filterEffects.add(new Solid_FilterEffect("18", Solid_GPUImageFilterTools.FilterType.ACV_hummingbirds, 0, R.raw.hummingbirds));
        filterEffects.add(new Solid_FilterEffect("19", Solid_GPUImageFilterTools.FilterType.ACV_kiss_kiss, 0, R.raw.kiss_kiss));
        filterEffects.add(new Solid_FilterEffect("20", Solid_GPUImageFilterTools.FilterType.ACV_left_hand_blues, 0, R.raw.left_hand_blues));
        filterEffects.add(new Solid_FilterEffect("21", Solid_GPUImageFilterTools.FilterType.ACV_light_parades, 0, R.raw.light_parades));
        filterEffects.add(new Solid_FilterEffect("22", Solid_GPUImageFilterTools.FilterType.ACV_lullabye, 0, R.raw.lullabye));
        filterEffects.add(new Solid_FilterEffect("23", Solid_GPUImageFilterTools.FilterType.ACV_midnight_hour, 0,R.raw.midnight_hour));
        filterEffects.add(new Solid_FilterEffect("24", Solid_GPUImageFilterTools.FilterType.ACV_moth_wings, 0, R.raw.moth_wings));
        filterEffects.add(new Solid_FilterEffect("25", Solid_GPUImageFilterTools.FilterType.ACV_old_postcards, 0, R.raw.old_postcards));
        filterEffects.add(new Solid_FilterEffect("26", Solid_GPUImageFilterTools.FilterType.ACV_old_postcards_ii, 0, R.raw.old_postcards_ii));
        filterEffects.add(new Solid_FilterEffect("27", Solid_GPUImageFilterTools.FilterType.ACV_peacock_feathers, 0,R.raw.peacock_feathers));
        filterEffects.add(new Solid_FilterEffect("28", Solid_GPUImageFilterTools.FilterType.ACV_pistol, 0,R.raw.pistol));
        filterEffects.add(new Solid_FilterEffect("29", Solid_GPUImageFilterTools.FilterType.ACV_ragdoll, 0, R.raw.ragdoll));
        filterEffects.add(new Solid_FilterEffect("30", Solid_GPUImageFilterTools.FilterType.ACV_rivers_and_rain, 0, R.raw.rivers_and_rain));
        filterEffects.add(new Solid_FilterEffect("31", Solid_GPUImageFilterTools.FilterType.ACV_rose_thorns_one, 0, R.raw.rose_thorns_one));
        filterEffects.add(new Solid_FilterEffect("32", Solid_GPUImageFilterTools.FilterType.ACV_rose_thorns_two, 0, R.raw.rose_thorns_two));
        filterEffects.add(new Solid_FilterEffect("33", Solid_GPUImageFilterTools.FilterType.ACV_set_you_free, 0, R.raw.set_you_free));
        filterEffects.add(new Solid_FilterEffect("34", Solid_GPUImageFilterTools.FilterType.ACV_snow_white, 0, R.raw.snow_white));
        filterEffects.add(new Solid_FilterEffect("35", Solid_GPUImageFilterTools.FilterType.ACV_sparks, 0, R.raw.sparks));
        filterEffects.add(new Solid_FilterEffect("36", Solid_GPUImageFilterTools.FilterType.ACV_toes_in_the_ocean, 0,R.raw.toes_in_the_ocean));
        filterEffects.add(new Solid_FilterEffect("37", Solid_GPUImageFilterTools.FilterType.ACV_twin_lungs, 0, R.raw.twin_lungs));
        filterEffects.add(new Solid_FilterEffect("38", Solid_GPUImageFilterTools.FilterType.ACV_tz_curves_s, 0, R.raw.tz_curves_s));
        filterEffects.add(new Solid_FilterEffect("39", Solid_GPUImageFilterTools.FilterType.ACV_wild_at_heart, 0, R.raw.wild_at_heart));
        filterEffects.add(new Solid_FilterEffect("40", Solid_GPUImageFilterTools.FilterType.ACV_window_warmth, 0,R.raw.window_warmth));
        filterEffects.add(new Solid_FilterEffect("41", Solid_GPUImageFilterTools.FilterType.ACV_daisyspell, 0, R.raw.daisyspell));
        filterEffects.add(new Solid_FilterEffect("42", Solid_GPUImageFilterTools.FilterType.ACV_goldvase, 0, R.raw.goldvase));
        filterEffects.add(new Solid_FilterEffect("43", Solid_GPUImageFilterTools.FilterType.ACV_lemonpell, 0, R.raw.lemonpell));
        filterEffects.add(new Solid_FilterEffect("44", Solid_GPUImageFilterTools.FilterType.ACV_oldpoppy, 0, R.raw.oldpoppy));
        // Ids are written by hand as strings, so appending another entry needs the next number,
        // "46", typed explicitly.
        filterEffects.add(new Solid_FilterEffect("45", Solid_GPUImageFilterTools.FilterType.ACV_ivorybow, 0, R.raw.ivorybow));

        // Insertion order is the list order, so callers reading by index see the filters exactly
        // as added above.
        return filterEffects;
    }

    /**
     * First of the cv-numbered groups: 11 entries with ids "1" to "11", each id matching the
     * number in its cv resource. These ids overlap the ids used by getLocalFilters, so an id is
     * only unique together with the method that produced it.
     */
    public List<Solid_FilterEffect> getLocalFilters1() {
        List<Solid_FilterEffect> filterEffects = new ArrayList<>();

        // In every cv group except getLocalFilters9, only the first entry is typed NORMAL, and the
        // rest use the cv constant with the same number as their resource. Here NORMAL is paired
        // with cv1.
        filterEffects.add(new Solid_FilterEffect("1", Solid_GPUImageFilterTools.FilterType.NORMAL, 0, R.raw.cv1));
        filterEffects.add(new Solid_FilterEffect("2", Solid_GPUImageFilterTools.FilterType.cv2, 0, R.raw.cv2));
        filterEffects.add(new Solid_FilterEffect("3", Solid_GPUImageFilterTools.FilterType.cv3, 0, R.raw.cv3));
        filterEffects.add(new Solid_FilterEffect("4", Solid_GPUImageFilterTools.FilterType.cv4, 0, R.raw.cv4));
        filterEffects.add(new Solid_FilterEffect("5", Solid_GPUImageFilterTools.FilterType.cv5, 0, R.raw.cv5));
        filterEffects.add(new Solid_FilterEffect("6", Solid_GPUImageFilterTools.FilterType.cv6, 0, R.raw.cv6));
        filterEffects.add(new Solid_FilterEffect("7", Solid_GPUImageFilterTools.FilterType.cv7, 0, R.raw.cv7));
        filterEffects.add(new Solid_FilterEffect("8", Solid_GPUImageFilterTools.FilterType.cv8, 0, R.raw.cv8));
        filterEffects.add(new Solid_FilterEffect("9", Solid_GPUImageFilterTools.FilterType.cv9, 0, R.raw.cv9));
        filterEffects.add(new Solid_FilterEffect("10", Solid_GPUImageFilterTools.FilterType.cv10, 0, R.raw.cv10));
        filterEffects.add(new Solid_FilterEffect("11", Solid_GPUImageFilterTools.FilterType.cv11, 0, R.raw.cv11));
        return filterEffects;
    }

    /**
     * Second group, ids "12" to "22", continuing where getLocalFilters1 stopped. Groups 1 to 8
     * each cover a block of 11 consecutive numbers, so group n starts at 11 × (n − 1) + 1. For
     * example, group 2 starts at 12 and group 8 at 11 × 7 + 1 = 78.
     */
    public List<Solid_FilterEffect> getLocalFilters2() {
        List<Solid_FilterEffect> filterEffects = new ArrayList<>();

        // The group's first number, 12, gets NORMAL, so no FilterType.cv12 appears in this file.
        // The same holds for 23, 34, 45, 56, 67 and 78 at the head of the following groups.
        filterEffects.add(new Solid_FilterEffect("12", Solid_GPUImageFilterTools.FilterType.NORMAL, 0, R.raw.cv12));
        filterEffects.add(new Solid_FilterEffect("13", Solid_GPUImageFilterTools.FilterType.cv13, 0, R.raw.cv13));
        filterEffects.add(new Solid_FilterEffect("14", Solid_GPUImageFilterTools.FilterType.cv14, 0, R.raw.cv14));
        filterEffects.add(new Solid_FilterEffect("15", Solid_GPUImageFilterTools.FilterType.cv15, 0, R.raw.cv15));
        filterEffects.add(new Solid_FilterEffect("16", Solid_GPUImageFilterTools.FilterType.cv16, 0, R.raw.cv16));
        filterEffects.add(new Solid_FilterEffect("17", Solid_GPUImageFilterTools.FilterType.cv17, 0, R.raw.cv17));
        filterEffects.add(new Solid_FilterEffect("18", Solid_GPUImageFilterTools.FilterType.cv18, 0, R.raw.cv18));
        filterEffects.add(new Solid_FilterEffect("19", Solid_GPUImageFilterTools.FilterType.cv19, 0, R.raw.cv19));
        filterEffects.add(new Solid_FilterEffect("20", Solid_GPUImageFilterTools.FilterType.cv20, 0, R.raw.cv20));
        filterEffects.add(new Solid_FilterEffect("21", Solid_GPUImageFilterTools.FilterType.cv21, 0, R.raw.cv21));
        filterEffects.add(new Solid_FilterEffect("22", Solid_GPUImageFilterTools.FilterType.cv22, 0, R.raw.cv22));
        return filterEffects;
    }

    /**
     * Third group, ids "23" to "33", 11 entries with the same layout as the two groups before it.
     */
    public List<Solid_FilterEffect> getLocalFilters3() {
        List<Solid_FilterEffect> filterEffects = new ArrayList<>();

        filterEffects.add(new Solid_FilterEffect("23", Solid_GPUImageFilterTools.FilterType.NORMAL, 0, R.raw.cv23));
        filterEffects.add(new Solid_FilterEffect("24", Solid_GPUImageFilterTools.FilterType.cv24, 0, R.raw.cv24));
        filterEffects.add(new Solid_FilterEffect("25", Solid_GPUImageFilterTools.FilterType.cv25, 0, R.raw.cv25));
        filterEffects.add(new Solid_FilterEffect("26", Solid_GPUImageFilterTools.FilterType.cv26, 0, R.raw.cv26));
        filterEffects.add(new Solid_FilterEffect("27", Solid_GPUImageFilterTools.FilterType.cv27, 0, R.raw.cv27));
        filterEffects.add(new Solid_FilterEffect("28", Solid_GPUImageFilterTools.FilterType.cv28, 0, R.raw.cv28));
        filterEffects.add(new Solid_FilterEffect("29", Solid_GPUImageFilterTools.FilterType.cv29, 0, R.raw.cv29));
        filterEffects.add(new Solid_FilterEffect("30", Solid_GPUImageFilterTools.FilterType.cv30, 0, R.raw.cv30));
        filterEffects.add(new Solid_FilterEffect("31", Solid_GPUImageFilterTools.FilterType.cv31, 0, R.raw.cv31));
        filterEffects.add(new Solid_FilterEffect("32", Solid_GPUImageFilterTools.FilterType.cv32, 0, R.raw.cv32));
        filterEffects.add(new Solid_FilterEffect("33", Solid_GPUImageFilterTools.FilterType.cv33, 0, R.raw.cv33));
        return filterEffects;
    }

    /**
     * Fourth group, ids "34" to "44", 11 entries, first one typed NORMAL.
     */
    public List<Solid_FilterEffect> getLocalFilters4() {
        List<Solid_FilterEffect> filterEffects = new ArrayList<>();

        filterEffects.add(new Solid_FilterEffect("34", Solid_GPUImageFilterTools.FilterType.NORMAL, 0, R.raw.cv34));
        filterEffects.add(new Solid_FilterEffect("35", Solid_GPUImageFilterTools.FilterType.cv35, 0, R.raw.cv35));
        filterEffects.add(new Solid_FilterEffect("36", Solid_GPUImageFilterTools.FilterType.cv36, 0, R.raw.cv36));
        filterEffects.add(new Solid_FilterEffect("37", Solid_GPUImageFilterTools.FilterType.cv37, 0, R.raw.cv37));
        filterEffects.add(new Solid_FilterEffect("38", Solid_GPUImageFilterTools.FilterType.cv38, 0, R.raw.cv38));
        filterEffects.add(new Solid_FilterEffect("39", Solid_GPUImageFilterTools.FilterType.cv39, 0, R.raw.cv39));
        filterEffects.add(new Solid_FilterEffect("40", Solid_GPUImageFilterTools.FilterType.cv40, 0, R.raw.cv40));
        filterEffects.add(new Solid_FilterEffect("41", Solid_GPUImageFilterTools.FilterType.cv41, 0, R.raw.cv41));
        filterEffects.add(new Solid_FilterEffect("42", Solid_GPUImageFilterTools.FilterType.cv42, 0, R.raw.cv42));
        filterEffects.add(new Solid_FilterEffect("43", Solid_GPUImageFilterTools.FilterType.cv43, 0, R.raw.cv43));
        filterEffects.add(new Solid_FilterEffect("44", Solid_GPUImageFilterTools.FilterType.cv44, 0, R.raw.cv44));
        return filterEffects;
    }

    /**
     * Fifth group, ids "45" to "55". Id "45" also appears in getLocalFilters, where it names a
     * different resource (ivorybow), so ids alone do not identify a filter across methods.
     */
    public List<Solid_FilterEffect> getLocalFilters5() {
        List<Solid_FilterEffect> filterEffects = new ArrayList<>();

        filterEffects.add(new Solid_FilterEffect("45", Solid_GPUImageFilterTools.FilterType.NORMAL, 0, R.raw.cv45));
        filterEffects.add(new Solid_FilterEffect("46", Solid_GPUImageFilterTools.FilterType.cv46, 0, R.raw.cv46));
        filterEffects.add(new Solid_FilterEffect("47", Solid_GPUImageFilterTools.FilterType.cv47, 0, R.raw.cv47));
        filterEffects.add(new Solid_FilterEffect("48", Solid_GPUImageFilterTools.FilterType.cv48, 0, R.raw.cv48));
        filterEffects.add(new Solid_FilterEffect("49", Solid_GPUImageFilterTools.FilterType.cv49, 0, R.raw.cv49));
        filterEffects.add(new Solid_FilterEffect("50", Solid_GPUImageFilterTools.FilterType.cv50, 0, R.raw.cv50));
        filterEffects.add(new Solid_FilterEffect("51", Solid_GPUImageFilterTools.FilterType.cv51, 0, R.raw.cv51));
        filterEffects.add(new Solid_FilterEffect("52", Solid_GPUImageFilterTools.FilterType.cv52, 0, R.raw.cv52));
        filterEffects.add(new Solid_FilterEffect("53", Solid_GPUImageFilterTools.FilterType.cv53, 0, R.raw.cv53));
        filterEffects.add(new Solid_FilterEffect("54", Solid_GPUImageFilterTools.FilterType.cv54, 0, R.raw.cv54));
        filterEffects.add(new Solid_FilterEffect("55", Solid_GPUImageFilterTools.FilterType.cv55, 0, R.raw.cv55));
        return filterEffects;
    }

    /**
     * Sixth group, ids "56" to "66", same 11-entry layout.
     */
    public List<Solid_FilterEffect> getLocalFilters6() {
        List<Solid_FilterEffect> filterEffects = new ArrayList<>();

        filterEffects.add(new Solid_FilterEffect("56", Solid_GPUImageFilterTools.FilterType.NORMAL, 0, R.raw.cv56));
        filterEffects.add(new Solid_FilterEffect("57", Solid_GPUImageFilterTools.FilterType.cv57, 0, R.raw.cv57));
        filterEffects.add(new Solid_FilterEffect("58", Solid_GPUImageFilterTools.FilterType.cv58, 0, R.raw.cv58));
        filterEffects.add(new Solid_FilterEffect("59", Solid_GPUImageFilterTools.FilterType.cv59, 0, R.raw.cv59));
        filterEffects.add(new Solid_FilterEffect("60", Solid_GPUImageFilterTools.FilterType.cv60, 0, R.raw.cv60));
        filterEffects.add(new Solid_FilterEffect("61", Solid_GPUImageFilterTools.FilterType.cv61, 0, R.raw.cv61));
        filterEffects.add(new Solid_FilterEffect("62", Solid_GPUImageFilterTools.FilterType.cv62, 0, R.raw.cv62));
        filterEffects.add(new Solid_FilterEffect("63", Solid_GPUImageFilterTools.FilterType.cv63, 0, R.raw.cv63));
        filterEffects.add(new Solid_FilterEffect("64", Solid_GPUImageFilterTools.FilterType.cv64, 0, R.raw.cv64));
        filterEffects.add(new Solid_FilterEffect("65", Solid_GPUImageFilterTools.FilterType.cv65, 0, R.raw.cv65));
        filterEffects.add(new Solid_FilterEffect("66", Solid_GPUImageFilterTools.FilterType.cv66, 0, R.raw.cv66));
        return filterEffects;
    }

    /**
     * Seventh group, ids "67" to "77", same 11-entry layout.
     */
    public List<Solid_FilterEffect> getLocalFilters7() {
        List<Solid_FilterEffect> filterEffects = new ArrayList<>();

        filterEffects.add(new Solid_FilterEffect("67", Solid_GPUImageFilterTools.FilterType.NORMAL, 0, R.raw.cv67));
        filterEffects.add(new Solid_FilterEffect("68", Solid_GPUImageFilterTools.FilterType.cv68, 0, R.raw.cv68));
        filterEffects.add(new Solid_FilterEffect("69", Solid_GPUImageFilterTools.FilterType.cv69, 0, R.raw.cv69));
        filterEffects.add(new Solid_FilterEffect("70", Solid_GPUImageFilterTools.FilterType.cv70, 0, R.raw.cv70));
        filterEffects.add(new Solid_FilterEffect("71", Solid_GPUImageFilterTools.FilterType.cv71, 0, R.raw.cv71));
        filterEffects.add(new Solid_FilterEffect("72", Solid_GPUImageFilterTools.FilterType.cv72, 0, R.raw.cv72));
        filterEffects.add(new Solid_FilterEffect("73", Solid_GPUImageFilterTools.FilterType.cv73, 0, R.raw.cv73));
        filterEffects.add(new Solid_FilterEffect("74", Solid_GPUImageFilterTools.FilterType.cv74, 0, R.raw.cv74));
        filterEffects.add(new Solid_FilterEffect("75", Solid_GPUImageFilterTools.FilterType.cv75, 0, R.raw.cv75));
        filterEffects.add(new Solid_FilterEffect("76", Solid_GPUImageFilterTools.FilterType.cv76, 0, R.raw.cv76));
        filterEffects.add(new Solid_FilterEffect("77", Solid_GPUImageFilterTools.FilterType.cv77, 0, R.raw.cv77));
        return filterEffects;
    }

    /**
     * Eighth and last of the evenly sized groups, ids "78" to "88". After this the blocks of 11
     * consecutive numbers no longer hold.
     */
    public List<Solid_FilterEffect> getLocalFilters8() {
        List<Solid_FilterEffect> filterEffects = new ArrayList<>();

        filterEffects.add(new Solid_FilterEffect("78", Solid_GPUImageFilterTools.FilterType.NORMAL, 0, R.raw.cv78));
        filterEffects.add(new Solid_FilterEffect("79", Solid_GPUImageFilterTools.FilterType.cv79, 0, R.raw.cv79));
        filterEffects.add(new Solid_FilterEffect("80", Solid_GPUImageFilterTools.FilterType.cv80, 0, R.raw.cv80));
        filterEffects.add(new Solid_FilterEffect("81", Solid_GPUImageFilterTools.FilterType.cv81, 0, R.raw.cv81));
        filterEffects.add(new Solid_FilterEffect("82", Solid_GPUImageFilterTools.FilterType.cv82, 0, R.raw.cv82));
        filterEffects.add(new Solid_FilterEffect("83", Solid_GPUImageFilterTools.FilterType.cv83, 0, R.raw.cv83));
        filterEffects.add(new Solid_FilterEffect("84", Solid_GPUImageFilterTools.FilterType.cv84, 0, R.raw.cv84));
        filterEffects.add(new Solid_FilterEffect("85", Solid_GPUImageFilterTools.FilterType.cv85, 0, R.raw.cv85));
        filterEffects.add(new Solid_FilterEffect("86", Solid_GPUImageFilterTools.FilterType.cv86, 0, R.raw.cv86));
        filterEffects.add(new Solid_FilterEffect("87", Solid_GPUImageFilterTools.FilterType.cv87, 0, R.raw.cv87));
        filterEffects.add(new Solid_FilterEffect("88", Solid_GPUImageFilterTools.FilterType.cv88, 0, R.raw.cv88));
        return filterEffects;
    }

    /**
     * Returns 12 entries instead of 11. The cv1 entry from getLocalFilters1 is repeated at the
     * front, followed by ids "89" to "99".
     */
    public List<Solid_FilterEffect> getLocalFilters9() {
        List<Solid_FilterEffect> filterEffects = new ArrayList<>();

        // Matches the first entry of getLocalFilters1 in id, type and resource, so the same filter
        // is offered by both methods. A caller that deduplicates by id across lists would merge
        // them.
        filterEffects.add(new Solid_FilterEffect("1", Solid_GPUImageFilterTools.FilterType.NORMAL, 0, R.raw.cv1));
        // This is the second NORMAL entry, making this the only list with two. As a result the
        // first cv-typed entry, cv90, sits at index 2 rather than index 1 as in the other groups.
        filterEffects.add(new Solid_FilterEffect("89", Solid_GPUImageFilterTools.FilterType.NORMAL, 0, R.raw.cv89));
        filterEffects.add(new Solid_FilterEffect("90", Solid_GPUImageFilterTools.FilterType.cv90, 0, R.raw.cv90));
        filterEffects.add(new Solid_FilterEffect("91", Solid_GPUImageFilterTools.FilterType.cv91, 0, R.raw.cv91));
        filterEffects.add(new Solid_FilterEffect("92", Solid_GPUImageFilterTools.FilterType.cv92, 0, R.raw.cv92));
        filterEffects.add(new Solid_FilterEffect("93", Solid_GPUImageFilterTools.FilterType.cv93, 0, R.raw.cv93));
        filterEffects.add(new Solid_FilterEffect("94", Solid_GPUImageFilterTools.FilterType.cv94, 0, R.raw.cv94));
        filterEffects.add(new Solid_FilterEffect("95", Solid_GPUImageFilterTools.FilterType.cv95, 0, R.raw.cv95));
        filterEffects.add(new Solid_FilterEffect("96", Solid_GPUImageFilterTools.FilterType.cv96, 0, R.raw.cv96));
        filterEffects.add(new Solid_FilterEffect("97", Solid_GPUImageFilterTools.FilterType.cv97, 0, R.raw.cv97));
        filterEffects.add(new Solid_FilterEffect("98", Solid_GPUImageFilterTools.FilterType.cv98, 0, R.raw.cv98));
        filterEffects.add(new Solid_FilterEffect("99", Solid_GPUImageFilterTools.FilterType.cv99, 0, R.raw.cv99));
        return filterEffects;
    }


    /**
     * Returns 10 entries whose ids jump from "101" to "113". The numbers 102 to 112 are built by
     * getLocalFilters11, so the method numbering does not follow the cv numbering in order.
     */
    public List<Solid_FilterEffect> getLocalFilters10() {
        List<Solid_FilterEffect> filterEffects = new ArrayList<>();

        // NORMAL is paired with cv100 under the first-entry pattern. cv101 follows as the only
        // other entry numbered below 113.
        filterEffects.add(new Solid_FilterEffect("100", Solid_GPUImageFilterTools.FilterType.NORMAL, 0, R.raw.cv100));
        filterEffects.add(new Solid_FilterEffect("101", Solid_GPUImageFilterTools.FilterType.cv101, 0, R.raw.cv101));
        // The numbering has a gap here: index 2 holds id "113", so index-to-id arithmetic that
        // works for groups 1 to 8 gives the wrong id in this list.
        filterEffects.add(new Solid_FilterEffect("113", Solid_GPUImageFilterTools.FilterType.cv113, 0, R.raw.cv113));
        filterEffects.add(new Solid_FilterEffect("114", Solid_GPUImageFilterTools.FilterType.cv114, 0, R.raw.cv114));
        filterEffects.add(new Solid_FilterEffect("115", Solid_GPUImageFilterTools.FilterType.cv115, 0, R.raw.cv115));
        filterEffects.add(new Solid_FilterEffect("116", Solid_GPUImageFilterTools.FilterType.cv116, 0, R.raw.cv116));
        filterEffects.add(new Solid_FilterEffect("117", Solid_GPUImageFilterTools.FilterType.cv117, 0, R.raw.cv117));
        filterEffects.add(new Solid_FilterEffect("118", Solid_GPUImageFilterTools.FilterType.cv118, 0, R.raw.cv118));
        filterEffects.add(new Solid_FilterEffect("119", Solid_GPUImageFilterTools.FilterType.cv119, 0, R.raw.cv119));
        filterEffects.add(new Solid_FilterEffect("120", Solid_GPUImageFilterTools.FilterType.cv120, 0, R.raw.cv120));


        // Ten entries in total: 100, 101 and 113 to 120.
        return filterEffects;
    }
    /**
     * Returns 11 entries, ids "102" to "112", filling the gap left by getLocalFilters10. Together
     * the two methods cover 100 to 120, with no id repeated between them.
     */
    public List<Solid_FilterEffect> getLocalFilters11() {
        List<Solid_FilterEffect> filterEffects = new ArrayList<>();

        // cv102 is typed NORMAL as the first of this group, so no FilterType.cv102 is referenced
        // in this file.
        filterEffects.add(new Solid_FilterEffect("102", Solid_GPUImageFilterTools.FilterType.NORMAL, 0, R.raw.cv102));
        filterEffects.add(new Solid_FilterEffect("103", Solid_GPUImageFilterTools.FilterType.cv103, 0, R.raw.cv103));
        filterEffects.add(new Solid_FilterEffect("104", Solid_GPUImageFilterTools.FilterType.cv104, 0, R.raw.cv104));
        filterEffects.add(new Solid_FilterEffect("105", Solid_GPUImageFilterTools.FilterType.cv105, 0, R.raw.cv105));
        filterEffects.add(new Solid_FilterEffect("106", Solid_GPUImageFilterTools.FilterType.cv106, 0, R.raw.cv106));
        filterEffects.add(new Solid_FilterEffect("107", Solid_GPUImageFilterTools.FilterType.cv107, 0, R.raw.cv107));
        filterEffects.add(new Solid_FilterEffect("108", Solid_GPUImageFilterTools.FilterType.cv108, 0, R.raw.cv108));
        filterEffects.add(new Solid_FilterEffect("109", Solid_GPUImageFilterTools.FilterType.cv109, 0, R.raw.cv109));
        filterEffects.add(new Solid_FilterEffect("110", Solid_GPUImageFilterTools.FilterType.cv110, 0, R.raw.cv110));
        filterEffects.add(new Solid_FilterEffect("111", Solid_GPUImageFilterTools.FilterType.cv111, 0, R.raw.cv111));
        filterEffects.add(new Solid_FilterEffect("112", Solid_GPUImageFilterTools.FilterType.cv112, 0, R.raw.cv112));

        return filterEffects;
    }
    /**
     * Last group: 9 entries, ids "121" to "129", the shortest of the cv groups.
     */
    public List<Solid_FilterEffect> getLocalFilters12() {
        List<Solid_FilterEffect> filterEffects = new ArrayList<>();

        // NORMAL is paired with cv121, following the same first-entry pattern as the other groups.
        filterEffects.add(new Solid_FilterEffect("121", Solid_GPUImageFilterTools.FilterType.NORMAL, 0, R.raw.cv121));
        filterEffects.add(new Solid_FilterEffect("122", Solid_GPUImageFilterTools.FilterType.cv122, 0, R.raw.cv122));
        filterEffects.add(new Solid_FilterEffect("123", Solid_GPUImageFilterTools.FilterType.cv123, 0, R.raw.cv123));
        filterEffects.add(new Solid_FilterEffect("124", Solid_GPUImageFilterTools.FilterType.cv124, 0, R.raw.cv124));
        filterEffects.add(new Solid_FilterEffect("125", Solid_GPUImageFilterTools.FilterType.cv125, 0, R.raw.cv125));
        filterEffects.add(new Solid_FilterEffect("126", Solid_GPUImageFilterTools.FilterType.cv126, 0, R.raw.cv126));
        filterEffects.add(new Solid_FilterEffect("127", Solid_GPUImageFilterTools.FilterType.cv127, 0, R.raw.cv127));
        filterEffects.add(new Solid_FilterEffect("128", Solid_GPUImageFilterTools.FilterType.cv128, 0, R.raw.cv128));
        filterEffects.add(new Solid_FilterEffect("129", Solid_GPUImageFilterTools.FilterType.cv129, 0, R.raw.cv129));


        // Across getLocalFilters1 to getLocalFilters12, every cv number from 1 to 129 appears. cv1
        // appears twice, in groups 1 and 9.
        return filterEffects;
    }
}
