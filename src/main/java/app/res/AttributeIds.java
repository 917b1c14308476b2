/*
 * Declares a fixed table of named int constants and int arrays, and no methods, so every value is
 * set when the class is initialised and other code only reads it by field name. The scalar fields
 * hold small numbers from 0 to 66 that repeat freely across names. The arrays hold much larger
 * numbers, each array listed in strictly ascending order. Nothing declared here ties a scalar to a
 * particular array, so the names alone do not say which array a scalar goes with. All members are
 * static, so the data is reached through the class itself and not through instances.
 */
package app.res;

/**
 * Marked final so no subclass can add or hide members. No constructor is declared, so Java
 * supplies a public no-argument one, but an instance carries no state because every field is
 * static.
 */
public final class AttributeIds {
	/**
	 * Each scalar is a static final int set from a literal, which makes it a compile-time
	 * constant: the compiler copies the value into every class that reads it. After changing a
	 * number here, recompile every class that uses the field, or those classes keep the old value.
	 */
	public static final int attr_A0 = 19;
	public static final int attr_A1 = 13;
	/**
	 * Values are not unique: attr_A2, attr_B4, attr_I, attr_L1 and attr_L3 all equal 0, among
	 * others. Two fields comparing equal therefore says nothing about their names matching. A
	 * switch cannot list two of these constants as separate case labels when their values
	 * coincide, because duplicate case labels do not compile.
	 */
	public static final int attr_A2 = 0;
	public static final int attr_A3 = 2;
	public static final int attr_A5 = 4;
	public static final int attr_A6 = 22;
	public static final int attr_B0 = 20;
	public static final int attr_B1 = 14;
	public static final int attr_B2 = 1;
	public static final int attr_B4 = 0;
	public static final int attr_B5 = 5;
	public static final int attr_B6 = 23;
	public static final int attr_C0 = 21;
	public static final int attr_C1 = 15;
	public static final int attr_C2 = 2;
	/**
	 * attr_C3 and attr_C4 both hold 1 even though their suffixes differ, so the digit after the
	 * letter does not by itself keep values apart either.
	 */
	public static final int attr_C3 = 1;
	public static final int attr_C4 = 1;
	public static final int attr_C5 = 6;
	public static final int attr_C6 = 24;
	public static final int attr_D0 = 22;
	public static final int attr_D1 = 16;
	public static final int attr_D3 = 2;
	public static final int attr_D4 = 2;
	public static final int attr_D5 = 7;
	public static final int attr_D6 = 25;
	public static final int attr_E0 = 23;
	public static final int attr_E1 = 17;
	public static final int attr_E3 = 3;
	public static final int attr_E4 = 3;
	public static final int attr_E6 = 26;
	public static final int attr_F0 = 24;
	public static final int attr_F1 = 18;
	public static final int attr_F3 = 4;
	public static final int attr_F4 = 4;
	public static final int attr_F6 = 27;
	public static final int attr_G0 = 25;
	public static final int attr_G1 = 19;
	/**
	 * attr_G3 is 6 while attr_F3 is 4, so alphabetically adjacent names can skip a value. Read
	 * each number from its own field and don't compute it from a neighbour.
	 */
	public static final int attr_G3 = 6;
	public static final int attr_G6 = 28;
	public static final int attr_H0 = 26;
	public static final int attr_H1 = 20;
	public static final int attr_H3 = 7;
	public static final int attr_H6 = 29;
	/**
	 * attr_I (capital i) and attr_l (lower-case L, further down) look alike in many fonts, but
	 * they are separate fields; both happen to hold 0.
	 */
	public static final int attr_I = 0;
	public static final int attr_I0 = 27;
	public static final int attr_I1 = 21;
	public static final int attr_I3 = 8;
	public static final int attr_I6 = 30;
	public static final int attr_J = 1;
	public static final int attr_J0 = 28;
	public static final int attr_J1 = 22;
	public static final int attr_J3 = 9;
	public static final int attr_J6 = 31;
	public static final int attr_K = 2;
	public static final int attr_K0 = 29;
	public static final int attr_K6 = 32;
	public static final int attr_L = 3;
	public static final int attr_L0 = 30;
	public static final int attr_L1 = 0;
	public static final int attr_L3 = 0;
	public static final int attr_L6 = 33;
	public static final int attr_M = 4;
	public static final int attr_M0 = 31;
	public static final int attr_M1 = 1;
	public static final int attr_M3 = 1;
	public static final int attr_M6 = 34;
	public static final int attr_N = 5;
	public static final int attr_N0 = 32;
	public static final int attr_N3 = 2;
	public static final int attr_N6 = 35;
	public static final int attr_O = 6;
	public static final int attr_O0 = 33;
	public static final int attr_O3 = 3;
	public static final int attr_O5 = 0;
	public static final int attr_O6 = 36;
	public static final int attr_P = 7;
	public static final int attr_P0 = 34;
	public static final int attr_P3 = 4;
	public static final int attr_P5 = 1;
	public static final int attr_P6 = 37;
	public static final int attr_Q = 8;
	public static final int attr_Q0 = 35;
	public static final int attr_Q3 = 5;
	public static final int attr_Q5 = 2;
	public static final int attr_Q6 = 38;
	public static final int attr_R = 9;
	public static final int attr_R0 = 36;
	public static final int attr_R3 = 6;
	public static final int attr_R5 = 3;
	public static final int attr_R6 = 39;
	public static final int attr_S = 10;
	public static final int attr_S0 = 37;
	public static final int attr_S3 = 7;
	public static final int attr_S5 = 4;
	public static final int attr_S6 = 40;
	/**
	 * attr_T0 is 39, right after attr_S0 at 37, and no suffix-0 field here holds 38; the run then
	 * continues with attr_U0 at 40.
	 */
	public static final int attr_T = 11;
	public static final int attr_T0 = 39;
	public static final int attr_T3 = 8;
	public static final int attr_T5 = 5;
	public static final int attr_T6 = 41;
	public static final int attr_U = 12;
	public static final int attr_U0 = 40;
	public static final int attr_U2 = 0;
	public static final int attr_U3 = 9;
	public static final int attr_U5 = 6;
	public static final int attr_U6 = 42;
	public static final int attr_V = 13;
	public static final int attr_V0 = 41;
	public static final int attr_V2 = 1;
	public static final int attr_V5 = 7;
	public static final int attr_V6 = 43;
	public static final int attr_W = 14;
	public static final int attr_W2 = 2;
	public static final int attr_W3 = 0;
	public static final int attr_W5 = 8;
	public static final int attr_W6 = 44;
	public static final int attr_X = 15;
	/**
	 * attr_X0, attr_Y0 and attr_Z0 count 0, 1, 2, so suffix-0 values restart at zero partway
	 * through the capitals; ordering these fields by name and ordering them by value give
	 * different sequences.
	 */
	public static final int attr_X0 = 0;
	public static final int attr_X2 = 3;
	public static final int attr_X3 = 1;
	public static final int attr_X5 = 9;
	public static final int attr_X6 = 45;
	public static final int attr_Y = 16;
	public static final int attr_Y0 = 1;
	public static final int attr_Y3 = 2;
	public static final int attr_Y5 = 10;
	public static final int attr_Y6 = 46;
	public static final int attr_Z = 17;
	public static final int attr_Z0 = 2;
	public static final int attr_Z3 = 3;
	public static final int attr_Z4 = 0;
	/**
	 * attr_Z5 is 12 while attr_Y5 is 10, another case where neighbouring names do not differ by
	 * one.
	 */
	public static final int attr_Z5 = 12;
	public static final int attr_Z6 = 47;
	/**
	 * attr_a0 (18) and attr_A0 (19) differ only in letter case, which Java treats as distinct
	 * identifiers. attr_a0 also shares 18 with attr_z0. A mistyped case therefore silently picks a
	 * different number and still compiles.
	 */
	public static final int attr_a0 = 18;
	public static final int attr_a1 = 3;
	public static final int attr_a2 = 0;
	public static final int attr_a3 = 0;
	public static final int attr_a4 = 4;
	public static final int attr_a6 = 14;
	/**
	 * attr_a7 through attr_q7 climb from 48 to 66, the highest scalar value in the class, while
	 * attr_s7, attr_t7 and attr_u7 further down restart at 0, 1 and 2.
	 */
	public static final int attr_a7 = 48;
	public static final int attr_b0 = 19;
	public static final int attr_b1 = 4;
	public static final int attr_b2 = 1;
	public static final int attr_b3 = 1;
	public static final int attr_b4 = 5;
	public static final int attr_b7 = 49;
	public static final int attr_c0 = 20;
	public static final int attr_c1 = 5;
	public static final int attr_c3 = 2;
	public static final int attr_c4 = 6;
	public static final int attr_c6 = 0;
	public static final int attr_c7 = 50;
	public static final int attr_d1 = 6;
	public static final int attr_d2 = 0;
	public static final int attr_d4 = 7;
	public static final int attr_d7 = 51;
	public static final int attr_e2 = 1;
	public static final int attr_e3 = 0;
	public static final int attr_e4 = 11;
	public static final int attr_e6 = 0;
	public static final int attr_e7 = 52;
	public static final int attr_f0 = 3;
	public static final int attr_f2 = 2;
	public static final int attr_f3 = 1;
	public static final int attr_f4 = 12;
	public static final int attr_f5 = 0;
	public static final int attr_f6 = 1;
	public static final int attr_f7 = 53;
	public static final int attr_g1 = 0;
	public static final int attr_g2 = 3;
	public static final int attr_g3 = 2;
	public static final int attr_g6 = 2;
	public static final int attr_g7 = 54;
	public static final int attr_h0 = 0;
	public static final int attr_h1 = 1;
	public static final int attr_h2 = 4;
	public static final int attr_h3 = 3;
	public static final int attr_h4 = 0;
	public static final int attr_h6 = 3;
	public static final int attr_h7 = 55;
	public static final int attr_i0 = 1;
	public static final int attr_i2 = 5;
	public static final int attr_i3 = 4;
	public static final int attr_i4 = 1;
	public static final int attr_i5 = 0;
	public static final int attr_i6 = 4;
	public static final int attr_i7 = 56;
	public static final int attr_j0 = 2;
	public static final int attr_j1 = 0;
	public static final int attr_j2 = 6;
	public static final int attr_j3 = 5;
	public static final int attr_j4 = 2;
	public static final int attr_j5 = 1;
	public static final int attr_j6 = 5;
	/**
	 * The suffix-7 run jumps from attr_i7 at 56 to attr_j7 at 59. Code that assumes consecutive
	 * values, such as taking attr_i7 + 1, gets 57, which no field here holds.
	 */
	public static final int attr_j7 = 59;
	public static final int attr_k0 = 3;
	public static final int attr_k1 = 1;
	public static final int attr_k2 = 7;
	public static final int attr_k3 = 6;
	public static final int attr_k5 = 2;
	public static final int attr_k6 = 6;
	public static final int attr_k7 = 60;
	public static final int attr_l = 0;
	public static final int attr_l0 = 4;
	public static final int attr_l1 = 2;
	public static final int attr_l2 = 8;
	public static final int attr_l3 = 7;
	public static final int attr_l5 = 3;
	public static final int attr_l6 = 7;
	public static final int attr_l7 = 61;
	public static final int attr_m = 1;
	public static final int attr_m0 = 5;
	public static final int attr_m2 = 9;
	public static final int attr_m3 = 8;
	public static final int attr_m4 = 0;
	public static final int attr_m5 = 4;
	public static final int attr_m6 = 8;
	public static final int attr_m7 = 62;
	public static final int attr_n = 2;
	public static final int attr_n0 = 6;
	public static final int attr_n1 = 0;
	public static final int attr_n2 = 10;
	public static final int attr_n3 = 9;
	public static final int attr_n4 = 1;
	public static final int attr_n5 = 5;
	public static final int attr_n6 = 9;
	public static final int attr_n7 = 63;
	public static final int attr_o = 3;
	public static final int attr_o0 = 7;
	public static final int attr_o1 = 1;
	public static final int attr_o2 = 11;
	public static final int attr_o3 = 10;
	public static final int attr_o5 = 6;
	public static final int attr_o6 = 10;
	public static final int attr_o7 = 64;
	public static final int attr_p = 4;
	public static final int attr_p0 = 8;
	public static final int attr_p1 = 2;
	public static final int attr_p2 = 12;
	public static final int attr_p3 = 11;
	public static final int attr_p4 = 0;
	public static final int attr_p5 = 7;
	public static final int attr_p6 = 11;
	public static final int attr_p7 = 65;
	public static final int attr_q = 5;
	public static final int attr_q0 = 9;
	public static final int attr_q1 = 3;
	public static final int attr_q2 = 15;
	public static final int attr_q3 = 12;
	public static final int attr_q4 = 1;
	public static final int attr_q5 = 8;
	public static final int attr_q6 = 12;
	public static final int attr_q7 = 66;
	public static final int attr_r = 6;
	public static final int attr_r0 = 10;
	public static final int attr_r1 = 4;
	public static final int attr_r2 = 16;
	public static final int attr_r3 = 13;
	public static final int attr_r5 = 9;
	public static final int attr_r6 = 13;
	public static final int attr_s = 7;
	public static final int attr_s0 = 11;
	public static final int attr_s1 = 5;
	public static final int attr_s3 = 14;
	public static final int attr_s4 = 0;
	public static final int attr_s6 = 14;
	public static final int attr_s7 = 0;
	public static final int attr_t0 = 12;
	public static final int attr_t1 = 6;
	public static final int attr_t2 = 0;
	public static final int attr_t3 = 15;
	public static final int attr_t4 = 1;
	public static final int attr_t6 = 15;
	public static final int attr_t7 = 1;
	public static final int attr_u0 = 13;
	public static final int attr_u1 = 7;
	public static final int attr_u3 = 16;
	public static final int attr_u4 = 2;
	public static final int attr_u6 = 16;
	public static final int attr_u7 = 2;
	/**
	 * attr_v, attr_w and attr_x count 0, 1, 2, the same as attr_l, attr_m, attr_n and as attr_I,
	 * attr_J, attr_K, so the single-letter fields repeat values as well.
	 */
	public static final int attr_v = 0;
	public static final int attr_v0 = 14;
	public static final int attr_v1 = 8;
	public static final int attr_v2 = 0;
	/**
	 * attr_v3 is 19 although attr_u3 is 16; no suffix-3 field here holds 17 or 18.
	 */
	public static final int attr_v3 = 19;
	public static final int attr_v6 = 17;
	public static final int attr_w = 1;
	public static final int attr_w0 = 15;
	public static final int attr_w1 = 9;
	public static final int attr_w2 = 1;
	public static final int attr_w3 = 20;
	public static final int attr_w4 = 0;
	public static final int attr_w5 = 0;
	public static final int attr_w6 = 18;
	public static final int attr_x = 2;
	public static final int attr_x0 = 16;
	public static final int attr_x1 = 10;
	public static final int attr_x4 = 1;
	public static final int attr_x5 = 1;
	public static final int attr_x6 = 19;
	public static final int attr_y0 = 17;
	public static final int attr_y1 = 11;
	public static final int attr_y3 = 0;
	public static final int attr_y4 = 2;
	public static final int attr_y5 = 2;
	public static final int attr_y6 = 20;
	public static final int attr_z0 = 18;
	public static final int attr_z1 = 12;
	public static final int attr_z3 = 1;
	public static final int attr_z5 = 3;
	/**
	 * Last scalar declared. Each scalar gets its value from its own literal, so the order of
	 * declaration has no effect on any value, and a new field can go anywhere in the list.
	 */
	public static final int attr_z6 = 21;

	/**
	 * final fixes only the array reference. Any class can still write styleable_a[0], and that
	 * change is seen by every reader for as long as the class stays loaded. styleable_a holds 29
	 * values, so its valid positions are 0 to 28. Like every array in this class, it lists values
	 * in strictly ascending order with no repeats; keep that order when editing, since
	 * sorted-input lookups such as Arrays.binarySearch depend on it.
	 */
	public static final int[] styleable_a = new int[]{2130903103, 2130903111, 2130903112,
		2130903302, 2130903303, 2130903304, 2130903305, 2130903306,
		2130903307, 2130903346, 2130903369, 2130903370,
		2130903410, 2130903515, 2130903522, 2130903528,
		2130903529, 2130903533, 2130903549, 2130903570, 2130903691,
		2130903920, 2130903966, 2130903977, 2130903978,
		2130904074, 2130904078,
		2130904192, 2130904205};
	/**
	 * A one-element array: only position 0 exists, so reading styleable_b[1] throws
	 * ArrayIndexOutOfBoundsException. Its value 16842931 also opens styleable_U1, styleable_Q2 and
	 * styleable_S4, each a separate array object.
	 */
	public static final int[] styleable_b = new int[]{16842931};
	public static final int[] styleable_c = new int[]{16843071};
	/**
	 * An empty array: its length is 0, any index throws ArrayIndexOutOfBoundsException, and a loop
	 * over it runs zero times.
	 */
	public static final int[] styleable_d = new int[]{};
	/**
	 * Repeats five values from styleable_a and adds 2130903238, which styleable_a lacks. The same
	 * number can therefore sit at different positions: 2130903515 is at position 3 here and at
	 * position 13 in styleable_a.
	 */
	public static final int[] styleable_e = new int[]{2130903103, 2130903111, 2130903238,
		2130903515, 2130904078, 2130904205};
	public static final int[] styleable_f = new int[]{2130903432, 2130903555};
	public static final int[] styleable_g = new int[]{16842994, 2130903163, 2130903164,
		2130903678, 2130903679, 2130903916,
		2130904027, 2130904031};
	/**
	 * styleable_G5, further down, holds these same six values in the same order, but each comes
	 * from its own array creation expression. So styleable_h == styleable_G5 is false,
	 * Arrays.equals on them is true, and writing into one leaves the other unchanged.
	 */
	public static final int[] styleable_h = new int[]{16843036, 16843156,
		16843157, 16843158, 16843532, 16843533};
	public static final int[] styleable_i = new int[]{16842960, 16843161};
	/**
	 * Begins with 16843161, which is the last value of styleable_i and the sole value of
	 * styleable_H5. Sharing a number does not link arrays, because each one is built from its own
	 * literal.
	 */
	public static final int[] styleable_j = new int[]{16843161, 16843849, 16843850,
		16843851};
	public static final int[] styleable_k = new int[]{16842964, 16843919,
		16844096, 2130903410, 2130903433, 2130903668,
		2130903669, 2130904063};
	public static final int[] styleable_t = new int[]{2130904055,
		2130904056, 2130904060, 2130904061};
	public static final int[] styleable_u = new int[]{2130903665, 2130903666,
		2130903667};
	public static final int[] styleable_y = new int[]{16843033, 2130904046,
		2130904190, 2130904191};
	public static final int[] styleable_z = new int[]{16843074, 2130904186,
		2130904187, 2130904188};
	/**
	 * Every value in styleable_A is an eight-digit number, whereas many arrays mix these with
	 * ten-digit ones. Because each array is sorted, all eight-digit values come first, as in
	 * styleable_B just below.
	 */
	public static final int[] styleable_A = new int[]{16842804, 16843117,
		16843118, 16843119, 16843120, 16843666, 16843667};
	public static final int[] styleable_B = new int[]{16842804, 2130903096,
		2130903097, 2130903098, 2130903099, 2130903100, 2130903391,
		2130903392, 2130903393, 2130903394, 2130903396,
		2130903397, 2130903398, 2130903399, 2130903462,
		2130903493, 2130903502, 2130903596, 2130903671,
		2130904121, 2130904170};
	/**
	 * Holds 127 values, so valid positions are 0 to 126. Its ten-digit run is not contiguous:
	 * position 14 holds 2130903052 and position 15 holds 2130903054. A position therefore cannot
	 * be computed as the first value plus an offset.
	 */
	public static final int[] styleable_C = new int[]{16842839, 16842926,
		2130903040, 2130903041, 2130903042, 2130903043, 2130903044,
		2130903045, 2130903046, 2130903047, 2130903048,
		2130903049, 2130903050, 2130903051, 2130903052,
		2130903054, 2130903055, 2130903056, 2130903057,
		2130903058, 2130903059, 2130903060, 2130903061,
		2130903062, 2130903063, 2130903064, 2130903065,
		2130903066, 2130903067, 2130903068, 2130903069,
		2130903070, 2130903071, 2130903072, 2130903076,
		2130903077, 2130903078, 2130903079, 2130903080,
		2130903095, 2130903137, 2130903155, 2130903156,
		2130903157, 2130903158, 2130903159, 2130903166,
		2130903167, 2130903192, 2130903202, 2130903252,
		2130903253, 2130903254, 2130903256, 2130903257,
		2130903258, 2130903259, 2130903276, 2130903278,
		2130903289, 2130903317, 2130903361, 2130903362,
		2130903363, 2130903372, 2130903377, 2130903403,
		2130903404, 2130903407, 2130903408, 2130903409,
		2130903528, 2130903545, 2130903674, 2130903675,
		2130903676, 2130903677, 2130903680, 2130903681,
		2130903682, 2130903683, 2130903684, 2130903685,
		2130903686, 2130903687, 2130903688, 2130903944,
		2130903945, 2130903946, 2130903965, 2130903967,
		2130903983, 2130903985, 2130903986, 2130903987,
		2130904004, 2130904006, 2130904007, 2130904008,
		2130904043, 2130904044, 2130904086, 2130904144,
		2130904146, 2130904147, 2130904148, 2130904150,
		2130904151, 2130904152, 2130904153, 2130904159,
		2130904160, 2130904209, 2130904210, 2130904213,
		2130904214, 2130904253, 2130904262, 2130904263,
		2130904264, 2130904265, 2130904266, 2130904267,
		2130904268, 2130904269, 2130904270, 2130904271};
	public static final int[] styleable_D = new int[]{2130903105, 2130903115,
		2130903116, 2130903118, 2130903119, 2130903120,
		2130903530, 2130903531, 2130903874, 2130903926,
		2130904251, 2130904252};
	public static final int[] styleable_E = new int[]{16843065, 2130903520,
		2130903550, 2130903885, 2130904018, 2130904021,
		2130904222, 2130904225, 2130904227};
	public static final int[] styleable_F = new int[]{2130903113, 2130903410,
		2130903450, 2130903451, 2130903452, 2130903453,
		2130903454, 2130903523, 2130903919, 2130903937,
		2130903939, 2130903940};
	public static final int[] styleable_G = new int[]{16843072, 2130903564};
	/**
	 * The seven values from 2130903824 to 2130903943 near the end equal styleable_I2 exactly.
	 * styleable_I2 is a separate array, so an edit to one is not reflected in the other.
	 */
	public static final int[] styleable_H = new int[]{16843039, 16843040,
		16843840, 2130903113, 2130903127, 2130903128, 2130903129,
		2130903130, 2130903131, 2130903133, 2130903134,
		2130903135, 2130903510, 2130903824, 2130903825,
		2130903826, 2130903937, 2130903939, 2130903940,
		2130903943, 2130904012, 2130904015};
	public static final int[] styleable_d0 = new int[]{2130903081};
	public static final int[] styleable_e0 = new int[]{16843071, 16843072,
		2130903181, 2130903182, 2130903183, 2130903185, 2130903186,
		2130903187, 2130903308, 2130903309, 2130903311, 2130903312,
		2130903314};
	public static final int[] styleable_g0 = new int[]{16842804, 16842901,
		16842904, 16842923, 16843039, 16843087, 16843237,
		2130903195, 2130903196, 2130903200,
		2130903201, 2130903203, 2130903204, 2130903205, 2130903207,
		2130903208, 2130903209, 2130903210, 2130903211,
		2130903212, 2130903213, 2130903218, 2130903219,
		2130903220, 2130903222, 2130903231, 2130903232,
		2130903233, 2130903234, 2130903235, 2130903236,
		2130903237, 2130903423, 2130903521, 2130903534,
		2130903538, 2130903994, 2130904012,
		2130904015, 2130904024, 2130904161, 2130904171};
	public static final int[] styleable_W0 = new int[]{2130903194, 2130903214,
		2130903215, 2130903216, 2130904010, 2130904032,
		2130904033};
	public static final int[] styleable_e1 = new int[]{2130903551, 2130903553,
		2130903554};
	public static final int[] styleable_f1 = new int[]{2130903227, 2130903230};
	public static final int[] styleable_i1 = new int[]{2130903228, 2130903862,
		2130904011};
	public static final int[] styleable_m1 = new int[]{2130903243, 2130903244,
		2130903245, 2130903315, 2130903435, 2130903436,
		2130903437, 2130903438, 2130903439, 2130903440,
		2130903441, 2130903442, 2130903449,
		2130903504, 2130903877, 2130903999, 2130904001, 2130904064,
		2130904192, 2130904194, 2130904195, 2130904202, 2130904208};
	public static final int[] styleable_K1 = new int[]{2130903609, 2130903610};
	public static final int[] styleable_N1 = new int[]{16843173, 16843551,
		16844359, 2130903082, 2130903592};
	public static final int[] styleable_O1 = new int[]{16843015, 2130903161,
		2130903168, 2130903169};
	/**
	 * styleable_P1 and styleable_S1 share long runs of identical values but still differ:
	 * styleable_S1 adds 16843189, 16843190 and 2130903360, and only styleable_P1 ends with
	 * 2130904254. A value meant for both must be added to each one separately.
	 */
	public static final int[] styleable_P1 = new int[]{16842948, 16842960,
		16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
		16843002, 16843039, 16843040, 16843071,
		16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
		16843556, 16843557, 16843558, 16843559, 16843560,
		16843701, 16843702, 16843770, 16843840, 2130903086,
		2130903122, 2130903123, 2130903124, 2130903191, 2130903297,
		2130903298, 2130903390, 2130903473, 2130903474, 2130903475,
		2130903476, 2130903477, 2130903478, 2130903479, 2130903480,
		2130903481, 2130903482, 2130903483, 2130903484,
		2130903485, 2130903487, 2130903488, 2130903489, 2130903490,
		2130903491, 2130903611, 2130903612, 2130903613, 2130903614,
		2130903615, 2130903616, 2130903617, 2130903618, 2130903619,
		2130903620, 2130903621, 2130903622, 2130903623,
		2130903624, 2130903625, 2130903626, 2130903627, 2130903628,
		2130903629, 2130903630, 2130903631, 2130903632,
		2130903633, 2130903634, 2130903635, 2130903636,
		2130903637, 2130903638, 2130903639, 2130903640,
		2130903641, 2130903642, 2130903643, 2130903644,
		2130903645, 2130903646, 2130903647, 2130903648,
		2130903649, 2130903650, 2130903651, 2130903652,
		2130903654, 2130903655, 2130903656, 2130903657,
		2130903658, 2130903659, 2130903660, 2130903661,
		2130903910, 2130903911, 2130903952,
		2130903959,
		2130904231, 2130904233, 2130904254};
	public static final int[] styleable_Q1 = new int[]{16842948, 16842965,
		16842966, 16842967, 16842968, 16842969, 16842972, 16843039,
		16843040, 16843071, 16843072, 16843699,
		16843700, 16843840, 2130903122, 2130903123, 2130903124,
		2130903191, 2130903294, 2130903297, 2130903298, 2130903473,
		2130903474, 2130903475, 2130903476, 2130903477,
		2130903478, 2130903479, 2130903480, 2130903481,
		2130903482, 2130903483, 2130903484, 2130903485,
		2130903487, 2130903488, 2130903489, 2130903490,
		2130903491, 2130903603, 2130903611, 2130903612,
		2130903613, 2130903614, 2130903615, 2130903616,
		2130903617, 2130903618, 2130903619, 2130903620,
		2130903621, 2130903622, 2130903623, 2130903624,
		2130903625, 2130903626, 2130903627, 2130903628,
		2130903629, 2130903630, 2130903631, 2130903632,
		2130903633, 2130903634, 2130903635, 2130903636,
		2130903637, 2130903638, 2130903639, 2130903640,
		2130903641, 2130903642, 2130903643, 2130903644,
		2130903645, 2130903646, 2130903647, 2130903648,
		2130903649, 2130903650, 2130903651, 2130903652,
		2130903654, 2130903655, 2130903656, 2130903657,
		2130903658, 2130903659, 2130903660, 2130903661,
		2130903664};
	public static final int[] styleable_R1 = new int[]{2130903300, 2130903963};
	public static final int[] styleable_S1 = new int[]{16842948, 16842960,
		16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
		16843002, 16843039, 16843040, 16843071,
		16843072, 16843189, 16843190, 16843551, 16843552, 16843553,
		16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
		16843560, 16843701, 16843702, 16843770, 16843840,
		2130903086, 2130903122, 2130903123, 2130903124, 2130903191,
		2130903297, 2130903298, 2130903360, 2130903390, 2130903473,
		2130903474, 2130903475, 2130903476, 2130903477,
		2130903478, 2130903479, 2130903480, 2130903481,
		2130903482, 2130903483, 2130903484, 2130903485,
		2130903487, 2130903488, 2130903489, 2130903490,
		2130903491, 2130903611, 2130903612, 2130903613,
		2130903614, 2130903615, 2130903616, 2130903617,
		2130903618, 2130903619, 2130903620, 2130903621,
		2130903622, 2130903623, 2130903624, 2130903625,
		2130903626, 2130903627, 2130903628, 2130903629,
		2130903630, 2130903631, 2130903632, 2130903633,
		2130903634, 2130903635, 2130903636, 2130903637,
		2130903638, 2130903639, 2130903640, 2130903641,
		2130903642, 2130903643, 2130903644, 2130903645,
		2130903646, 2130903647, 2130903648, 2130903649,
		2130903650, 2130903651, 2130903652, 2130903654,
		2130903655, 2130903656, 2130903657, 2130903658,
		2130903659, 2130903660, 2130903661, 2130903910,
		2130903911, 2130903952, 2130903959, 2130904231,
		2130904233};
	public static final int[] styleable_T1 = new int[]{2130903591, 2130904062};
	public static final int[] styleable_U1 = new int[]{16842931, 2130903606,
		2130903607, 2130903608, 2130903653, 2130903662,
		2130903663};
	public static final int[] styleable_V1 = new int[]{2130903094, 2130903340,
		2130903341, 2130903342, 2130903343, 2130903344,
		2130903345, 2130903347, 2130903348};
	public static final int[] styleable_W1 = new int[]{2130903092, 2130903093,
		2130903121, 2130903251, 2130903395, 2130903509,
		2130904042, 2130904174};
	/**
	 * 2130903410 appears in many arrays at different positions: 0 here, 1 in styleable_F and
	 * styleable_Y1, 4 in styleable_c2. A position that is valid for one array does not carry over
	 * to another.
	 */
	public static final int[] styleable_X1 = new int[]{2130903410};
	public static final int[] styleable_Y1 = new int[]{2130903242, 2130903410,
		2130903443, 2130903521, 2130904024, 2130904028};
	public static final int[] styleable_Z1 = new int[]{2130903125, 2130903126};
	public static final int[] styleable_c2 = new int[]{16842766, 2130903113,
		2130903114, 2130903136, 2130903410,
		2130903423, 2130903455, 2130903456, 2130903521, 2130903532,
		2130903876, 2130903975,
		2130903994, 2130904012, 2130904015,
		2130904024, 2130904247};
	public static final int[] styleable_s2 = new int[]{2130903125};
	public static final int[] styleable_u2 = new int[]{2130903581, 2130903672};
	public static final int[] styleable_x2 = new int[]{2130903494, 2130903495,
		2130903496, 2130903497, 2130903498, 2130903499, 2130903500};
	public static final int[] styleable_y2 = new int[]{16844082, 16844083,
		16844095, 16844143, 16844144, 2130903492,
		2130903501, 2130903502, 2130903503, 2130904238};
	public static final int[] styleable_z2 = new int[]{16843017, 16843264,
		2130903505};
	/**
	 * styleable_E2 below is styleable_D2 without its middle value, so position 1 holds 16842960
	 * here but 16842961 there.
	 */
	public static final int[] styleable_D2 = new int[]{16842755, 16842960,
		16842961};
	public static final int[] styleable_E2 = new int[]{16842755, 16842961};
	public static final int[] styleable_F2 = new int[]{16843165, 16843166,
		16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
		16844048, 16844049, 16844050, 16844051};
	public static final int[] styleable_G2 = new int[]{16843173, 16844052};
	public static final int[] styleable_H2 = new int[]{2130903084, 2130903154,
		2130903316, 2130903336, 2130903935, 2130903995,
		2130903996, 2130903997, 2130904256};
	public static final int[] styleable_I2 = new int[]{2130903824, 2130903825,
		2130903826, 2130903937, 2130903939, 2130903940,
		2130903943};
	public static final int[] styleable_J2 = new int[]{16843551, 16843552,
		16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
		16843559, 16843560, 16843770, 16843840,
		2130903339, 2130903508, 2130903910, 2130903912,
		2130904231, 2130904233};
	/**
	 * styleable_M2 below has the same length of 20 and the same first 16 values. From position 16
	 * on, the two diverge: here position 16 holds 2130904258, in styleable_M2 it holds 2130904257.
	 */
	public static final int[] styleable_K2 = new int[]{16843551, 16843554,
		16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
		16843770, 16843840, 2130903339,
		2130903508, 2130903910, 2130903912,
		2130904231, 2130904233, 2130904258, 2130904259, 2130904260,
		2130904261};
	public static final int[] styleable_L2 = new int[]{2130903339, 2130903390,
		2130903508, 2130903589, 2130903912, 2130903952,
		2130903954, 2130903955, 2130903956, 2130903957,
		2130904034, 2130904231};
	public static final int[] styleable_M2 = new int[]{16843551, 16843554,
		16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
		16843770, 16843840, 2130903339,
		2130903508, 2130903910, 2130903912,
		2130904231, 2130904233, 2130904257, 2130904258, 2130904259,
		2130904260};
	public static final int[] styleable_N2 = new int[]{2130903508, 2130903912,
		2130903913, 2130903914, 2130903928, 2130903930,
		2130903931, 2130904235, 2130904236, 2130904237};
	/**
	 * Covers 2130903611 to 2130903661 but skips both 2130903642 and 2130903653, while styleable_P1
	 * keeps 2130903642. The runs that look alike across these arrays are therefore not identical.
	 */
	public static final int[] styleable_O2 = new int[]{16842948, 16842996,
		16842997, 16842999, 16843000, 16843001, 16843002, 16843701,
		16843702, 2130903122, 2130903123,
		2130903124, 2130903191, 2130903297, 2130903298,
		2130903611, 2130903612, 2130903613, 2130903614, 2130903615,
		2130903616, 2130903617, 2130903618, 2130903619,
		2130903620, 2130903621, 2130903622, 2130903623,
		2130903624, 2130903625, 2130903626, 2130903627,
		2130903628, 2130903629, 2130903630, 2130903631,
		2130903632, 2130903633, 2130903634, 2130903635,
		2130903636, 2130903637, 2130903638, 2130903639,
		2130903640, 2130903641, 2130903643,
		2130903644, 2130903645, 2130903646, 2130903647,
		2130903648, 2130903649, 2130903650, 2130903651,
		2130903652, 2130903654, 2130903655, 2130903656,
		2130903657, 2130903658, 2130903659, 2130903660,
		2130903661, 2130903875, 2130903879, 2130903884,
		2130903888};
	public static final int[] styleable_P2 = new int[]{16842927, 16842948,
		16843046, 16843047, 16843048, 2130903370, 2130903375,
		2130903880, 2130904023};
	public static final int[] styleable_Q2 = new int[]{16842931, 16842996,
		16842997, 16843137};
	public static final int[] styleable_R2 = new int[]{2130903548, 2130903552};
	public static final int[] styleable_S2 = new int[]{16843436, 16843437};
	public static final int[] styleable_T2 = new int[]{2130903106, 2130903107,
		2130903108, 2130903109};
	/**
	 * Six consecutive numbers: the value at position i is 2130903834 + i, for i from 0 to 5.
	 */
	public static final int[] styleable_Y2 = new int[]{2130903834, 2130903835,
		2130903836, 2130903837, 2130903838, 2130903839};
	public static final int[] styleable_Z2 = new int[]{16843296, 2130904029,
		2130904030};
	public static final int[] styleable_d3 = new int[]{16842964, 16843191,
		16843192, 16843193, 16843194, 16843237, 2130903113,
		2130903114, 2130903324,
		2130903410, 2130903533, 2130903535, 2130903536, 2130903537,
		2130903539, 2130903540,
		2130903994, 2130904012, 2130904015,
		2130904066, 2130904067};
	public static final int[] styleable_x3 = new int[]{2130903193, 2130904010,
		2130904033};
	/**
	 * Its last value, 2130904275, leaves 16579372 of headroom below Integer.MAX_VALUE of
	 * 2147483647. Int arithmetic that adds more than that to it wraps to a negative number.
	 */
	public static final int[] styleable_B3 = new int[]{16843277, 2130903351,
		2130903352, 2130903353, 2130903354, 2130903925,
		2130903984, 2130904273, 2130904274, 2130904275};
	public static final int[] styleable_K3 = new int[]{16843191, 16843192,
		16843193, 16843194, 2130903562, 2130903574, 2130903575,
		2130903582, 2130903583, 2130903587};
	public static final int[] styleable_V3 = new int[]{16843237, 2130903184,
		2130903195, 2130903197, 2130903198, 2130903199,
		2130903200,
		2130903994,
		2130904012, 2130904015,
		2130904057, 2130904066, 2130904067};
	public static final int[] styleable_g4 = new int[]{2130903168, 2130903190,
		2130904248};
	public static final int[] styleable_k4 = new int[]{2130903371, 2130903373,
		2130903374, 2130903376, 2130903597};
	/**
	 * Equals styleable_g4 minus its middle value 2130903190. Its last value, 2130904248, is also
	 * the sole value of styleable_K5.
	 */
	public static final int[] styleable_l4 = new int[]{2130903168, 2130904248};
	/**
	 * This pair, 2130904012 then 2130904015, recurs inside styleable_H, styleable_c2,
	 * styleable_d3, styleable_V3, styleable_s5, styleable_S4 and styleable_d6, always as separate
	 * copies.
	 */
	public static final int[] styleable_o4 = new int[]{2130904012, 2130904015};
	/**
	 * styleable_v4 below differs from this array only in its first element, 16842804 in place of
	 * 16843958.
	 */
	public static final int[] styleable_r4 = new int[]{16843958, 16844159,
		2130903671};
	public static final int[] styleable_v4 = new int[]{16842804, 16844159,
		2130903671};
	public static final int[] styleable_z4 = new int[]{2130903229, 2130903590};
	public static final int[] styleable_A4 = new int[]{2130903692, 2130903694,
		2130903919, 2130904075, 2130904193};
	public static final int[] styleable_G4 = new int[]{16842766, 16842960,
		16843156, 16843230, 16843231, 16843232};
	public static final int[] styleable_H4 = new int[]{16842754, 16842766,
		16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
		16843234, 16843235, 16843236, 16843237,
		16843375, 2130903053, 2130903073,
		2130903075, 2130903083, 2130903301,
		2130903539, 2130903540, 2130903927, 2130904019, 2130904216};
	public static final int[] styleable_I4 = new int[]{16842926, 16843052,
		16843053, 16843054, 16843055, 16843056, 16843057,
		2130903974, 2130904068};
	public static final int[] styleable_J4 = new int[]{2130903889, 2130903890,
		2130903891, 2130903892, 2130903893, 2130903894};
	public static final int[] styleable_K4 = new int[]{2130903086, 2130903390,
		2130903909, 2130903911, 2130903952,
		2130904231};
	public static final int[] styleable_L4 = new int[]{2130903929, 2130903932};
	public static final int[] styleable_M4 = new int[]{2130903090, 2130903338,
		2130903603, 2130903895, 2130903910, 2130904025};
	public static final int[] styleable_N4 = new int[]{2130903355, 2130903604};
	public static final int[] styleable_O4 = new int[]{2130904117, 2130904118,
		2130904119};
	public static final int[] styleable_P4 = new int[]{16843093, 16843097,
		16843173, 2130903823, 2130904012};
	public static final int[] styleable_Q4 = new int[]{2130903113, 2130903410,
		2130903560, 2130903561, 2130903566, 2130903567, 2130903571,
		2130903572, 2130903573, 2130903585, 2130903586, 2130903587,
		2130903595, 2130903881};
	public static final int[] styleable_R4 = new int[]{2130903514, 2130903569,
		2130903882, 2130903937, 2130903943};
	public static final int[] styleable_S4 = new int[]{16842931, 16842964,
		16842973, 16843039, 2130903139, 2130903373, 2130903374,
		2130903401, 2130903410, 2130903514,
		2130903561, 2130903563, 2130903565, 2130903566, 2130903567,
		2130903568, 2130903573, 2130903574, 2130903575,
		2130903576, 2130903577, 2130903578, 2130903579,
		2130903580, 2130903584, 2130903587, 2130903588,
		2130903881, 2130904012, 2130904015, 2130904069,
		2130904070, 2130904071, 2130904072, 2130904217};
	public static final int[] styleable_T4 = new int[]{2130903226, 2130904116};
	public static final int[] styleable_U4 = new int[]{2130903387, 2130903388,
		2130903389, 2130903670, 2130903871,
		2130903878, 2130903915, 2130903923, 2130903933, 2130904218,
		2130904219, 2130904220};
	public static final int[] styleable_V4 = new int[]{16843126, 16843465,
		2130903934};
	public static final int[] styleable_W4 = new int[]{2130904054};
	public static final int[] styleable_X4 = new int[]{16842972, 16843551,
		2130903642, 2130903910, 2130904254};
	public static final int[] styleable_Y4 = new int[]{2130903862};
	public static final int[] styleable_a5 = new int[]{2130903886, 2130904250};
	public static final int[] styleable_b5 = new int[]{2130903936, 2130903942};
	public static final int[] styleable_c5 = new int[]{16842948, 16842987,
		16842993, 2130903457, 2130903458, 2130903459, 2130903460,
		2130903461, 2130903605, 2130903993,
		2130904041, 2130904047};
	public static final int[] styleable_d5 = new int[]{2130903556};
	public static final int[] styleable_e5 = new int[]{2130903132};
	public static final int[] styleable_g5 = new int[]{16842970, 16843039,
		16843296, 16843364, 2130903231, 2130903292, 2130903356,
		2130903511, 2130903541, 2130903602, 2130903980,
		2130903981, 2130904002, 2130904003, 2130904073, 2130904082,
		2130904255};
	/**
	 * Skips 2130903324, which appears in styleable_d3 instead, so position 4 holds 2130903323 and
	 * position 5 holds 2130903325.
	 */
	public static final int[] styleable_h5 = new int[]{2130903319, 2130903320,
		2130903321, 2130903322, 2130903323, 2130903325, 2130903326,
		2130903327, 2130903328, 2130903329};
	/**
	 * Contains 2130903308 to 2130903314 without gaps, while styleable_e0 lacks 2130903310 and
	 * 2130903313 from that range, so the two are not interchangeable.
	 */
	public static final int[] styleable_s5 = new int[]{2130903308, 2130903309,
		2130903310, 2130903311, 2130903312, 2130903313, 2130903314,
		2130904012, 2130904015, 2130904066, 2130904067};
	public static final int[] styleable_t5 = new int[]{16842766, 16842788,
		16843078, 16843486, 16843487, 2130903512,
		2130903513, 2130903593, 2130903594, 2130904175, 2130904176,
		2130904177, 2130904178, 2130904179, 2130904183,
		2130904184, 2130904185, 2130904189, 2130904222,
		2130904223, 2130904224, 2130904226};
	public static final int[] styleable_u5 = new int[]{2130904036, 2130904037,
		2130904038};
	public static final int[] styleable_v5 = new int[]{16843039, 2130903074,
		2130903087, 2130903110, 2130903113, 2130903114,
		2130903410, 2130903872};
	public static final int[] styleable_E5 = new int[]{16842930, 16843126,
		16843131, 16843362, 2130903966};
	public static final int[] styleable_F5 = new int[]{16842960, 2130903299};
	public static final int[] styleable_G5 = new int[]{16843036, 16843156,
		16843157, 16843158, 16843532, 16843533};
	public static final int[] styleable_H5 = new int[]{16843161};
	public static final int[] styleable_I5 = new int[]{2130903357};
	public static final int[] styleable_J5 = new int[]{16843044, 16843045,
		16843074, 2130904026, 2130904045,
		2130904084, 2130904085, 2130904087, 2130904180, 2130904181,
		2130904182, 2130904221, 2130904228, 2130904229};
	public static final int[] styleable_K5 = new int[]{2130904248};
	public static final int[] styleable_L5 = new int[]{16842754, 16842994,
		16843087};
	/**
	 * Holds 26 values. The value at position i equals 2130904088 + i only for i up to 21. Position
	 * 22 holds 2130904111, not 2130904110, and position 23 holds 2130904113.
	 */
	public static final int[] styleable_M5 = new int[]{2130904088, 2130904089,
		2130904090, 2130904091, 2130904092, 2130904093, 2130904094,
		2130904095, 2130904096, 2130904097, 2130904098, 2130904099,
		2130904100, 2130904101, 2130904102, 2130904103, 2130904104,
		2130904105, 2130904106, 2130904107, 2130904108, 2130904109,
		2130904111, 2130904113, 2130904114, 2130904115};
	public static final int[] styleable_N5 = new int[]{16842901, 16842902,
		16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
		16843107, 16843108, 16843692, 16844165,
		2130903493, 2130903502, 2130904121, 2130904170};
	public static final int[] styleable_b6 = new int[]{2130904165};
	public static final int[] styleable_d6 = new int[]{16842766, 16842906,
		16843039, 16843071, 16843088, 16843095, 16843098, 2130903143,
		2130903144, 2130903145, 2130903146, 2130903147,
		2130903148, 2130903149, 2130903150, 2130903151,
		2130903152, 2130903153, 2130903330, 2130903331,
		2130903332, 2130903333, 2130903334, 2130903335,
		2130903415, 2130903416, 2130903417, 2130903418,
		2130903419, 2130903420, 2130903425, 2130903426,
		2130903427, 2130903428, 2130903429,
		2130903430, 2130903431, 2130903434, 2130903516, 2130903517,
		2130903518, 2130903519, 2130903524, 2130903525,
		2130903526, 2130903527, 2130903947, 2130903948,
		2130903949, 2130903950, 2130903951, 2130903960,
		2130903961, 2130903962, 2130903971, 2130903972,
		2130903973, 2130904012, 2130904015,
		2130904049, 2130904050, 2130904051, 2130904052, 2130904053,
		2130904079, 2130904080, 2130904081};
	public static final int[] styleable_r7 = new int[]{16842804, 2130903421,
		2130903422};
	public static final int[] styleable_v7 = new int[]{16842927, 16843072,
		2130903162, 2130903240, 2130903241, 2130903302,
		2130903303, 2130903304, 2130903305, 2130903306, 2130903307,
		2130903691, 2130903693, 2130903873,
		2130903881, 2130903917, 2130903918, 2130903966,
		2130904074, 2130904076, 2130904077, 2130904192, 2130904196,
		2130904197, 2130904198, 2130904199, 2130904200, 2130904201,
		2130904203, 2130904204};
	public static final int[] styleable_w7 = new int[]{16842804, 16842904,
		16842965, 16842998, 16843071, 16843072, 16843087, 2130903113};
	/**
	 * Holds 16843552 to 16843560 plus 16843770 and 16843840, the same eleven values that follow
	 * 16843551 inside styleable_J2; each is its own array.
	 */
	public static final int[] styleable_x7 = new int[]{16843552, 16843553,
		16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
		16843560, 16843770, 16843840};
	public static final int[] styleable_y7 = new int[]{16842960, 2130903101,
		2130903295, 2130903296, 2130903405, 2130903604,
		2130903907, 2130903952, 2130904048, 2130904230, 2130904232};
	public static final int[] styleable_z7 = new int[]{2130903299, 2130903989,
		2130903990, 2130903991, 2130903992};
	public static final int[] styleable_A7 = new int[]{16842752, 16842970,
		2130903938, 2130903941, 2130904172};
	public static final int[] styleable_B7 = new int[]{16842964, 2130903113,
		2130903114};
	public static final int[] styleable_C7 = new int[]{16842948};
	/**
	 * Final declaration. It shares 16842960 with the first elements of styleable_i and
	 * styleable_y7, and 16842994 with styleable_g and styleable_L5. An appended value must exceed
	 * 16842995 to keep the ascending order.
	 */
	public static final int[] styleable_D7 = new int[]{16842960, 16842994,
		16842995};
}
