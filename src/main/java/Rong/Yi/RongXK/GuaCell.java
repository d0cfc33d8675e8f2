/*
 * Builds, once at class load, a fixed 8x8 table of 64 cells, each pairing an upper and a lower
 * TrigramState. The static block visits every row and column and reads parallel lookup tables to
 * give each trigram its three line values, its id, a number, a code, a value from 0 to 4 and three
 * positions on a twelve-step ring. From those it sets, for each cell, whether the two trigrams sit
 * opposite on the ring and a code for which of their lines match. Name arrays come from Android
 * string resources through Ms.resources.
 */
package Rong.Yi.RongXK;

import android.content.res.Resources;

public final class GuaCell {
   /**
    * Sixty-four rows of two cell indexes, which getFuMuGua returns. Where the second value is -1,
    * the first is the row's own index; for example, row 11 is {11, -1}.
    */
   public static int[][] fuMuGuaTable;
   /**
    * Read when the class initializes, so Ms.resources must already hold a Resources object by
    * then, because the static block loads string arrays through it.
    */
   public static Resources resources = Ms.resources;
   public static String[] xianTianNames;
   public static String[][] xianTianGua64Names;
   public static String[] wuXingNames = {"水", "木", "火", "土", "金"};
   public static String[] yunNames = {"一运", "二运", "三运", "四运", "五运", "六运", "七运", "八运", "九运"};
   /**
    * Sixty cell indexes covering 1 to 63 except 16, 40 and 56. The second entries from
    * fillSequenceAt supply 0, 16, 40 and 56, so the 60 types together reach all 64 cells once.
    */
   public static int[] sequenceOrder;
   public TrigramState upperTrigram = new TrigramState();

   public TrigramState lowerTrigram= new TrigramState();
   public int index = 0;   // 在 8x8 表中的顺序 0-63
   public int row = 0;     // 在 8x8 表中的行
   public int column = 0;  // 在 8x8 表中的列
   public int phase = 0;
   public int relation = 0;
   /**
    * True when each of the upper trigram's three ring positions is exactly 6 away from the lower
    * trigram's position at the same index.
    */
   boolean opposite = false;
   /**
    * Declared above the static block, so these 64 objects already exist when the block runs; the
    * block fills them in place.
    */
   public static GuaCell[][] cells = {
         {new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell()},
         {new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell()},
         {new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell()},
         {new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell()},
         {new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell()},
         {new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell()},
         {new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell()},
         {new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell(), new GuaCell()},
   };

   static {
      // Starting ring positions (0 to 11) of the upper trigram for each row and column; lowers
      // does the same for the lower trigram.
      int uppers[][] = { { 6, 6, 6, 6, 7, 10, 9, 9 }, { 11, 11, 11, 11, 8, 1, 6, 6 },
            { 9, 9, 9, 9, 10, 7, 6, 6 }, { 6, 6, 6, 6, 1, 8, 11, 11 }, { 7, 7, 7, 7, 6, 9, 10, 10 },
            { 8, 8, 8, 8, 11, 6, 1, 1 }, { 10, 10, 10, 10, 9, 6, 7, 7 }, { 1, 1, 1, 1, 6, 11, 8, 8 }, };
      final int[][] lowers = { { 0, 1, 4, 7, 7, 7, 7, 0 }, { 5, 2, 7, 4, 4, 4, 4, 5 }, { 3, 4, 1, 2, 2, 2, 2, 3 },
            { 0, 7, 2, 1, 1, 1, 1, 0 }, { 1, 0, 3, 0, 0, 0, 0, 1 }, { 2, 5, 0, 3, 3, 3, 3, 2 },
            { 4, 3, 0, 5, 5, 5, 5, 4 }, { 7, 0, 5, 0, 0, 0, 0, 7 }, };
      // Trigram ids 0 to 7 for each cell, upper here and lower in degreesLower. They are fed to
      // decodeTrigram and stored as guaIndex.
      final int[][] degrees = { { 0, 0, 0, 0, 4, 6, 2, 2 }, { 1, 1, 1, 1, 5, 7, 3, 3 }, { 2, 2, 2, 2, 6, 4, 0, 0 },
            { 3, 3, 3, 3, 7, 5, 1, 1 }, { 4, 4, 4, 4, 0, 2, 6, 6 }, { 5, 5, 5, 5, 1, 3, 7, 7 },
            { 6, 6, 6, 6, 2, 0, 4, 4 }, { 7, 7, 7, 7, 3, 1, 5, 5 }, };
      final int[][] degreesLower = { { 0, 4, 6, 7, 7, 7, 7, 0 }, { 1, 5, 7, 6, 6, 6, 6, 1 }, { 2, 6, 4, 5, 5, 5, 5, 2 },
            { 3, 7, 5, 4, 4, 4, 4, 3 }, { 4, 0, 2, 3, 3, 3, 3, 4 }, { 5, 1, 3, 2, 2, 2, 2, 5 },
            { 6, 2, 0, 1, 1, 1, 1, 6 }, { 7, 3, 1, 0, 0, 0, 0, 7 }, };
      // Both are indexed by trigram id: number2A gives the trigram's number and number2B its code.
      // The codes run 0 to 8, so they always fall inside s2p's ten entries, which map to values 0
      // to 4.
      final int[] number2A = { 5, 6, 8, 2, 3, 0, 7, 1 };
      final int[] number2B = { 8, 3, 2, 7, 1, 6, 5, 0 };
      final int[] s2p = { 0, 2, 1, 4, 3, 0, 2, 1, 4, 3 };

      fuMuGuaTable = new int[][] {
            { 0, -1 }, { 0, 32 }, { 3, 11 }, { 3, -1 }, { 3, 35 }, { 56, 48 }, { 3, 19 }, { 0, 16 },
            { 8, -1 }, { 40, 8 }, { 3, 11 }, { 11, -1 }, { 43, 11 }, { 56, 48 }, { 27, 11 }, { 24, 8 },
            { 16, -1 }, { 16, 48 }, { 19, 27 }, { 19, -1 }, { 19, 51 }, { 40, 32 }, { 3, 19 }, { 0, 16 },
            { 24, -1 }, { 56, 24 }, { 19, 27 }, { 27, -1 }, { 59, 27 }, { 40, 32 }, { 27, 11 }, { 24, 8 },
            { 32, -1 }, { 0, 32 }, { 43, 35 }, { 35, -1 }, { 3, 35 }, { 16, 24 }, { 35, 51 }, { 32, 48 },
            { 40, -1 }, { 40, 8 }, { 43, 35 }, { 43, -1 }, { 43, 11 }, { 16, 24 }, { 59, 43 }, { 56, 40 },
            { 48, -1 }, { 16, 48 }, { 59, 51 }, { 51, -1 }, { 19, 51 }, { 0, 8 }, { 35, 51 }, { 32, 48 },
            { 56, -1 }, { 56, 24 }, { 59, 51 }, { 59, -1 }, { 59, 27 }, { 0, 8 }, { 59, 43 }, { 56, 40 }, };

      for (int i = 0; i < 8; i++) {
         for (int j = 0; j < 8; j++) {
            GuaCell cell = cells[i][j];
            // Row-major order, so row 2, column 3 gets index 19.
            cell.index = i * 8 + j;
            cell.row = i;
            cell.column = j;
            cell.phase = 0;
            cell.relation = 0;

            // 阳卦顺排、阴卦逆排，每次移两位（共十二位）
            int lowerPos = lowers[i][j];
            boolean lowerForward = decodeTrigram(degreesLower[i][j], cell.lowerTrigram.lines);
            // Each position is recorded before stepping. A forward start of 10 yields 10, 0, 2,
            // and a backward start of 1 yields 1, 11, 9. The wrap keeps every value in 0 to 11.
            for (int k = 0; k < 3; k++) {
               cell.lowerTrigram.positions[k] = lowerPos;
               if (lowerForward) {
                  lowerPos += 2;
                  lowerPos %= 12;
               } else {
                  lowerPos -= 2;
                  if (lowerPos < 0) {
                     lowerPos += 12;
                  }
               }
            }
            int upperPos = uppers[i][j];
            boolean upperForward = decodeTrigram(degrees[i][j], cell.upperTrigram.lines);
            for (int k = 0; k < 3; k++) {
               cell.upperTrigram.positions[k] = upperPos;
               if (upperForward) {
                  upperPos += 2;
                  upperPos %= 12;
               } else {
                  upperPos -= 2;
                  if (upperPos < 0) {
                     upperPos += 12;
                  }
               }
            }
            // The +1 on both sides cancels, leaving a plain difference. Cell [0][0] has lower 0,
            // 2, 4 and upper 6, 8, 10, so it is opposite. Cell [0][1] has lower 1, 11, 9
            // (backward) against the same upper, so it is not.
            cell.opposite = Math.abs(cell.upperTrigram.positions[0] + 1 - (cell.lowerTrigram.positions[0] + 1)) == 6
                  && Math.abs(cell.upperTrigram.positions[1] + 1 - (cell.lowerTrigram.positions[1] + 1)) == 6
                  && Math.abs(cell.upperTrigram.positions[2] + 1 - (cell.lowerTrigram.positions[2] + 1)) == 6;

            cell.lowerTrigram.guaIndex = degreesLower[i][j];
            cell.upperTrigram.guaIndex = degrees[i][j];
            cell.lowerTrigram.number = number2A[degreesLower[i][j]];
            cell.upperTrigram.number = number2A[degrees[i][j]];
            cell.lowerTrigram.code = number2B[degreesLower[i][j]];
            cell.upperTrigram.code = number2B[degrees[i][j]];
            cell.lowerTrigram.wuXingIndex = s2p[cell.lowerTrigram.code];
            cell.upperTrigram.wuXingIndex = s2p[cell.upperTrigram.code];

            // 按上下卦各爻异同给出关系编号
            int[] up = cell.upperTrigram.lines;
            int[] low = cell.lowerTrigram.lines;
            cell.relation = up[0] == low[0] && up[1] == low[1] && up[2] == low[2] ? 0
                  : up[0] != low[0] && up[1] != low[1] && up[2] != low[2] ? 8
                  : up[0] == low[0] && up[1] != low[1] && up[2] != low[2] ? 1
                  : up[0] != low[0] && up[1] == low[1] && up[2] == low[2] ? 7
                  : up[0] != low[0] && up[1] == low[1] && up[2] != low[2] ? 2
                  : up[0] == low[0] && up[1] != low[1] && up[2] == low[2] ? 6
                  : up[0] != low[0] && up[1] != low[1] && up[2] == low[2] ? 3
                  : up[0] == low[0] && up[1] == low[1] && up[2] != low[2] ? 5 : 0;
         }
      }

      // Names load only after the cell loop. Each row of xianTianGua64Names is then replaced by
      // its own resource array.
      xianTianNames = resources.getStringArray(R.array.xianTianGua);
      xianTianGua64Names = new String[8][8];
      xianTianGua64Names[0] = resources.getStringArray(R.array.xianTianGua64_1);
      xianTianGua64Names[1] = resources.getStringArray(R.array.xianTianGua64_2);
      xianTianGua64Names[2] = resources.getStringArray(R.array.xianTianGua64_3);
      xianTianGua64Names[3] = resources.getStringArray(R.array.xianTianGua64_4);
      xianTianGua64Names[4] = resources.getStringArray(R.array.xianTianGua64_5);
      xianTianGua64Names[5] = resources.getStringArray(R.array.xianTianGua64_6);
      xianTianGua64Names[6] = resources.getStringArray(R.array.xianTianGua64_7);
      xianTianGua64Names[7] = resources.getStringArray(R.array.xianTianGua64_8);
      sequenceOrder = new int[] {
            57, 37, 34, 51, 53, 60, 27, 22, 47, 55, 12, 6, 38, 31, 45, 41, 59, 7, 32, 9, 19, 2, 48, 25, 42,
            36, 44, 54, 50, 61, 1, 29, 26, 11, 13, 4, 35, 46, 23, 15, 52, 62, 30, 39, 21, 17, 3, 63, 24, 49, 43, 58,
            8, 33, 18, 28, 20, 14, 10, 5, };
   }

   /**
    * Returns how many cell indexes were written for a type from 0 to 59. sequences[0] is always
    * sequenceOrder[type]; types 0, 26, 30 and 56 also get a second entry, and otherwise
    * sequences[1] is -1. The array needs room for two. For example, type 30 gives {1, 0} and
    * returns 2, while type 1 gives {37, -1} and returns 1. A type of 60 or more throws
    * ArrayIndexOutOfBoundsException.
    */
   public static int fillSequenceAt(int type, int[] sequences) {
      int n = 1;
      sequences[0] = sequenceOrder[type];
      sequences[1] = -1;
      switch (type) {
         case 0:
            sequences[1] = 56;
            n++;
            break;
         case 30:
            n++;
            sequences[1] = 0;
            break;
         case 26:
            n++;
            sequences[1] = 16;
            break;
         case 56:
            n++;
            sequences[1] = 40;
            break;
      }
      return n;
   }

   // 填入三爻的阴阳(1 阳, 0 阴)，返回排列方向(true 顺排)
   private static boolean decodeTrigram(int triID, int[] trigramLines) {
      boolean isYangGua = true;
      switch (triID) {
         case 0:
            trigramLines[0] = 1;
            trigramLines[1] = 1;
            trigramLines[2] = 1;
            break;
         case 1:
            isYangGua = false;
            trigramLines[0] = 1;
            trigramLines[1] = 1;
            trigramLines[2] = 0;
            break;
         case 2:
            isYangGua = false;
            trigramLines[0] = 1;
            trigramLines[1] = 0;
            trigramLines[2] = 1;
            break;
         case 3:
            trigramLines[0] = 1;
            trigramLines[1] = 0;
            trigramLines[2] = 0;
            break;
         case 4:
            isYangGua = false;
            trigramLines[0] = 0;
            trigramLines[1] = 1;
            trigramLines[2] = 1;
            break;
         case 5:
            trigramLines[0] = 0;
            trigramLines[1] = 1;
            trigramLines[2] = 0;
            break;
         case 6:
            trigramLines[0] = 0;
            trigramLines[1] = 0;
            trigramLines[2] = 1;
            break;
         case 7:
            isYangGua = false;
            trigramLines[0] = 0;
            trigramLines[1] = 0;
            trigramLines[2] = 0;
            break;
      }
      return isYangGua;
   }

   /**
    * The body is empty. Calling any static method makes the JVM run the static initializer if it
    * has not run yet, so this forces table building and resource loading at a chosen time.
    */
   public static void warmUp() {
   }

   /**
    * Returns the table's own row, not a copy, so writing to it changes later lookups; n must be 0
    * to 63.
    */
   public static int[] getFuMuGua(int n) {
      return fuMuGuaTable[n];
   }
}
