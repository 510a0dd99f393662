/*
 * Holds fixed int values in static nested classes named after resource kinds, with no logic;
 * callers read the fields directly. The outer class and each nested class have private
 * constructors, so none can be instantiated. Each scalar field is a compile-time constant, so
 * javac copies its value into the calling class and a changed value reaches that caller only after
 * it is recompiled; the Styleable arrays are read at run time instead.
 */
package nornebex;

public final class LegacyResourceIds {
    /**
     * Private and empty, so the class serves only as a namespace for its nested classes.
     */
    private LegacyResourceIds() {
    }

    /**
     * All values share the upper sixteen bits 0x7f09 and ascend from viewId0 to viewId25;
     * viewIdExtraA and viewIdExtraB come first in the listing yet hold the two largest values,
     * 0x7f0900e5 and 0x7f0900e6.
     */
    public static final class Id {
        public static final int viewIdExtraA = 0x7f0900e5;
        public static final int viewIdExtraB = 0x7f0900e6;
        /**
         * Gaps mean a value can't be worked out from its suffix: viewId0 is 0x7f09002f but viewId1
         * is 0x7f090031, not 0x7f090030.
         */
        public static final int viewId0 = 0x7f09002f;
        public static final int viewId1 = 0x7f090031;
        public static final int viewId2 = 0x7f090032;
        public static final int viewId3 = 0x7f090038;
        public static final int viewId4 = 0x7f090039;
        public static final int viewId5 = 0x7f090041;
        public static final int viewId6 = 0x7f090044;
        public static final int viewId7 = 0x7f09004f;
        public static final int viewId8 = 0x7f090061;
        public static final int viewId9 = 0x7f090068;
        public static final int viewId10 = 0x7f090069;
        public static final int viewId11 = 0x7f09006d;
        public static final int viewId12 = 0x7f09006e;
        public static final int viewId13 = 0x7f09009a;
        public static final int viewId14 = 0x7f09009b;
        public static final int viewId15 = 0x7f0900a8;
        public static final int viewId16 = 0x7f0900a9;
        public static final int viewId17 = 0x7f0900aa;
        public static final int viewId18 = 0x7f0900ab;
        public static final int viewId19 = 0x7f0900b5;
        public static final int viewId20 = 0x7f0900b6;
        public static final int viewId21 = 0x7f0900dd;
        public static final int viewId22 = 0x7f0900de;
        public static final int viewId23 = 0x7f0900df;
        public static final int viewId24 = 0x7f0900e1;
        public static final int viewId25 = 0x7f0900e2;

        private Id() {
        }
    }

    /**
     * Five int arrays plus five runs of zero-based index constants; the runs hold 12, 2, 5, 7 and
     * 10 values, the same as the lengths of styleableAttrs3, styleableAttrs4, styleableAttrs0,
     * styleableAttrs1 and styleableAttrs2.
     */
    public static final class Styleable {
        /**
         * indexA to indexL cover 0 to 11, so indexL fits only an array of twelve or more elements;
         * on the five-element styleableAttrs0 it would throw ArrayIndexOutOfBoundsException.
         */
        public static final int indexA = 0;
        public static final int indexB = 1;
        public static final int indexC = 2;
        public static final int indexD = 3;
        public static final int indexE = 4;
        public static final int indexF = 5;
        public static final int indexG = 6;
        public static final int indexH = 7;
        public static final int indexI = 8;
        public static final int indexJ = 9;
        public static final int indexK = 10;
        public static final int indexL = 11;
        public static final int indexN = 0;
        public static final int indexO = 1;
        /**
         * Each run restarts at 0, so indexLowerB, indexLowerH, indexLowerP and indexN all equal 0,
         * and a value alone does not tie it to one array.
         */
        public static final int indexLowerB = 0;
        public static final int indexLowerC = 1;
        public static final int indexLowerD = 2;
        public static final int indexLowerE = 3;
        public static final int indexLowerF = 4;
        public static final int indexLowerH = 0;
        public static final int indexLowerI = 1;
        public static final int indexLowerJ = 2;
        public static final int indexLowerK = 3;
        public static final int indexLowerL = 4;
        public static final int indexLowerM = 5;
        public static final int indexLowerN = 6;
        public static final int indexLowerP = 0;
        public static final int indexLowerQ = 1;
        public static final int indexLowerR = 2;
        public static final int indexLowerS = 3;
        public static final int indexLowerT = 4;
        public static final int indexLowerU = 5;
        public static final int indexLowerV = 6;
        public static final int indexLowerW = 7;
        public static final int indexLowerX = 8;
        public static final int indexLowerY = 9;
        /**
         * Values in every array ascend, and inserting one moves each later element up a position,
         * changing what the index constants reach; 0x7f04002a here equals Attr.attr0, while
         * 0x7f0400a3 has no Attr field.
         */
        public static final int[] styleableAttrs0 = {0x010101a5, 0x0101031f, 0x01010647, 0x7f04002a, 0x7f0400a3};
        /**
         * Seven consecutive values, 0x7f040088 to 0x7f04008e; the first six equal Attr.attr2 to
         * Attr.attr7, and 0x7f04008e has no Attr field.
         */
        public static final int[] styleableAttrs1 = {0x7f040088, 0x7f040089, 0x7f04008a, 0x7f04008b, 0x7f04008c, 0x7f04008d, 0x7f04008e};
        /**
         * Five 0x0101-prefixed values, then five equal to Attr.attr1, attr8, attr9, attr10 and
         * attr11 in that order.
         */
        public static final int[] styleableAttrs2 = {0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f040086, 0x7f04008f, 0x7f040090, 0x7f040091, 0x7f040121};
        /**
         * Twelve values, all with the 0x0101 prefix, so none matches an Attr field.
         */
        public static final int[] styleableAttrs3 = {0x0101019d, 0x0101019e, 0x010101a0, 0x010101a1, 0x010101a2, 0x010101a3, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513};
        public static final int[] styleableAttrs4 = {0x010101a5, 0x01010514};

        private Styleable() {
        }
    }

    /**
     * Two consecutive blocks: string0 to string4 run 0x7f0f00ef to 0x7f0f00f3, then string5 and
     * string6 are 0x7f0f0162 and 0x7f0f0163.
     */
    public static final class StringRes {
        public static final int string0 = 0x7f0f00ef;
        public static final int string1 = 0x7f0f00f0;
        public static final int string2 = 0x7f0f00f1;
        public static final int string3 = 0x7f0f00f2;
        public static final int string4 = 0x7f0f00f3;
        public static final int string5 = 0x7f0f0162;
        public static final int string6 = 0x7f0f0163;

        private StringRes() {
        }
    }

    /**
     * Each value here is repeated as a separate literal in a Styleable array (attr0 in
     * styleableAttrs0, attr2 to attr7 in styleableAttrs1, the rest in styleableAttrs2), so
     * changing one copy leaves the other as it was.
     */
    public static final class Attr {
        public static final int attr0 = 0x7f04002a;
        public static final int attr1 = 0x7f040086;
        public static final int attr2 = 0x7f040088;
        public static final int attr3 = 0x7f040089;
        public static final int attr4 = 0x7f04008a;
        public static final int attr5 = 0x7f04008b;
        public static final int attr6 = 0x7f04008c;
        public static final int attr7 = 0x7f04008d;
        public static final int attr8 = 0x7f04008f;
        public static final int attr9 = 0x7f040090;
        public static final int attr10 = 0x7f040091;
        public static final int attr11 = 0x7f040121;

        private Attr() {
        }
    }

    /**
     * Six consecutive values, so layoutN is layout0 plus N: layout3 is 0x7f0c002d + 3 =
     * 0x7f0c0030.
     */
    public static final class Layout2 {
        public static final int layout0 = 0x7f0c002d;
        public static final int layout1 = 0x7f0c002e;
        public static final int layout2 = 0x7f0c002f;
        public static final int layout3 = 0x7f0c0030;
        public static final int layout4 = 0x7f0c0031;
        public static final int layout5 = 0x7f0c0032;

        private Layout2() {
        }
    }

    /**
     * Consecutive from 0x7f0800b4 to 0x7f0800bb, then 0x7f0800bc is skipped, so drawable8 is
     * 0x7f0800bd rather than drawable0 + 8.
     */
    public static final class Drawable {
        public static final int drawable0 = 0x7f0800b4;
        public static final int drawable1 = 0x7f0800b5;
        public static final int drawable2 = 0x7f0800b6;
        public static final int drawable3 = 0x7f0800b7;
        public static final int drawable4 = 0x7f0800b8;
        public static final int drawable5 = 0x7f0800b9;
        public static final int drawable6 = 0x7f0800ba;
        public static final int drawable7 = 0x7f0800bb;
        public static final int drawable8 = 0x7f0800bd;
        public static final int drawable9 = 0x7f0800be;
        public static final int drawable10 = 0x7f0800bf;
        public static final int drawable11 = 0x7f0800c0;

        private Drawable() {
        }
    }

    public static final class Menu {
        public static final int menu0 = 0x7f0e007e;

        private Menu() {
        }
    }

    /**
     * Two adjacent values, 0x7f060052 and 0x7f060053, then two that are two apart, 0x7f06005d and
     * 0x7f06005f.
     */
    public static final class Color2 {
        public static final int color0 = 0x7f060052;
        public static final int color1 = 0x7f060053;
        public static final int color2 = 0x7f06005d;
        public static final int color3 = 0x7f06005f;

        private Color2() {
        }
    }

    /**
     * Two consecutive blocks: dimen0 to dimen6 span 0x7f070050 to 0x7f070056, and dimen7 to
     * dimen21 span 0x7f070067 to 0x7f070075.
     */
    public static final class Dimen {
        public static final int dimen0 = 0x7f070050;
        public static final int dimen1 = 0x7f070051;
        public static final int dimen2 = 0x7f070052;
        public static final int dimen3 = 0x7f070053;
        public static final int dimen4 = 0x7f070054;
        public static final int dimen5 = 0x7f070055;
        public static final int dimen6 = 0x7f070056;
        public static final int dimen7 = 0x7f070067;
        public static final int dimen8 = 0x7f070068;
        public static final int dimen9 = 0x7f070069;
        public static final int dimen10 = 0x7f07006a;
        public static final int dimen11 = 0x7f07006b;
        public static final int dimen12 = 0x7f07006c;
        public static final int dimen13 = 0x7f07006d;
        public static final int dimen14 = 0x7f07006e;
        public static final int dimen15 = 0x7f07006f;
        public static final int dimen16 = 0x7f070070;
        public static final int dimen17 = 0x7f070071;
        public static final int dimen18 = 0x7f070072;
        public static final int dimen19 = 0x7f070073;
        public static final int dimen20 = 0x7f070074;
        public static final int dimen21 = 0x7f070075;

        private Dimen() {
        }
    }

    /**
     * This nested class shadows java.lang.Integer by simple name inside the enclosing class, so
     * code there must write java.lang.Integer to reach the library type.
     */
    public static final class Integer {
        public static final int integer0 = 0x7f0a0005;

        private Integer() {
        }
    }
}
