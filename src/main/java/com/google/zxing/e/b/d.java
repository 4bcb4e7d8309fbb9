package com.google.zxing.e.b;

import com.google.zxing.qrcode.encoder.ByteMatrix;

// Penalty rules and mask bit test used when choosing a QR code mask pattern.
final class d {

    // Penalty for runs of five or more same-colored modules, along rows and along columns.
    static int a(ByteMatrix matrix) {
        // Rows and columns are scored independently, so one module can add to both sums.
        return a(matrix, true) + a(matrix, false);
    }

    // Penalty for each 2x2 block of same-colored modules.
    static int b(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        byte b;
        int blockPenalty = 0;
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // The loops stop one short of each edge so that x + 1 and y + 1 stay in bounds; a matrix
        // with one row or one column scores 0.
        for (int y = 0; y < height - 1; y++) {
            for (int x = 0; x < width - 1; x++) {
                b = array[y][x];
                // Overlapping blocks each count: a 3x3 area of one color holds four 2x2 blocks and
                // adds 12.
                if (b == array[y][x + 1] &&
                        b == array[y + 1][x] &&
                        b == array[y + 1][x + 1]) {
                    blockPenalty++;
                }
            }
        }
        return blockPenalty * 3;
    }

    // Penalty for 1:1:3:1:1 finder-like patterns with four light modules on either side.
    static int c(ByteMatrix matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int finderPenalty = 0;
        byte[] arrayY;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                arrayY = array[y];
                // The bounds test comes first so the && chain stops before reading past the row
                // end.
                if (x + 6 < width &&
                        arrayY[x] == 1 &&
                        arrayY[x + 1] == 0 &&
                        arrayY[x + 2] == 1 &&
                        arrayY[x + 3] == 1 &&
                        arrayY[x + 4] == 1 &&
                        arrayY[x + 5] == 0 &&
                        arrayY[x + 6] == 1 &&
                        (a(arrayY, x - 4, x) ||
                                a(arrayY, x + 7, x + 11))) {
                    finderPenalty++;
                }
                // The same pattern is checked down the column starting at this module,
                // independently of the row test above.
                if (y + 6 < height &&
                        array[y][x] == 1 &&
                        array[y + 1][x] == 0 &&
                        array[y + 2][x] == 1 &&
                        array[y + 3][x] == 1 &&
                        array[y + 4][x] == 1 &&
                        array[y + 5][x] == 0 &&
                        array[y + 6][x] == 1 &&
                        (a(array, x, y - 4, y) ||
                                a(array, x, y + 7, y + 11))) {
                    finderPenalty++;
                }
            }
        }
        return finderPenalty * 40;
    }

    /**
     * True when no module in [min, max) is dark once the range is clipped to the row; an empty
     * range gives true.
     */
    private static boolean a(byte[] arrayX, int min, int max) {
        int start = Math.max(min, 0);
        int end = Math.min(max, arrayX.length);
        for (int i = start; i < end; i++) {
            if (arrayX[i] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Column form of the check above; the range is clipped to the row count, and column must
     * already be in bounds.
     */
    private static boolean a(byte[][] array, int column, int min, int max) {
        int start = Math.max(min, 0);
        int end = Math.min(max, array.length);
        for (int i = start; i < end; i++) {
            if (array[i][column] == 1) {
                return false;
            }
        }
        return true;
    }

    // Penalty for how far the share of dark modules is from half.
    static int d(ByteMatrix matrix) {
        int ones = 0;
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        byte[] arrayY;
        for (int y = 0; y < height; y++) {
            arrayY = array[y];
            for (int x = 0; x < width; x++) {
                if (arrayY[x] == 1) {
                    ones++;
                }
            }
        }
        // An empty matrix makes area zero, and the division below throws ArithmeticException.
        int area = matrix.getHeight() * matrix.getWidth();
        // Integer division rounds down to 5% steps. For 21x21 (441) with 300 dark: |600 - 441| *
        // 10 / 441 = 3, giving 30; with 200 dark: 410 / 441 = 0.
        int ratio = Math.abs(ones * 2 - area) * 10 / area;
        return ratio * 10;
    }

    /**
     * True when mask pattern maskPattern applies at column x, row y; any pattern outside 0..7
     * throws.
     */
    static boolean a(int maskPattern, int x, int y) {
        int intermediate, temp;
        switch (maskPattern) {
            case 0:
                intermediate = (y + x) & 0x01;
                break;
            case 1:
                intermediate = y & 0x01;
                break;
            case 2:
                intermediate = x % 3;
                break;
            case 3:
                intermediate = (y + x) % 3;
                break;
            case 4:
                temp = y / 2;
                intermediate = (temp + x / 3) & 0x01;
                break;
            case 5:
                temp = y * x;
                // Both terms are non-negative, so this is zero only when x * y is divisible by 6.
                intermediate = (temp & 0x01) + (temp % 3);
                break;
            case 6:
                temp = y * x;
                intermediate = (((temp & 0x01) + (temp % 3)) & 0x01);
                break;
            case 7:
                temp = y * x;
                intermediate = (((temp % 3) + ((y + x) & 0x01)) & 0x01);
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return intermediate == 0;
    }

    /**
     * A true matrixFlag scans along rows (array[i][j]); false scans down columns (array[j][i]).
     */
    private static int a(ByteMatrix matrix, boolean matrixFlag) {
        int outerLimit = matrixFlag ? matrix.getHeight() : matrix.getWidth();
        int innerLimit = matrixFlag ? matrix.getWidth() : matrix.getHeight();
        byte[][] array = matrix.getArray();
        int runPenalty = 0;
        int value;
        for (int i = 0; i < outerLimit; i++) {
            int runLength = 0;
            // value is reset for every line so a run never carries over from the previous row or
            // column.
            value = -1;
            for (int j = 0; j < innerLimit; j++) {
                byte temp = matrixFlag ? array[i][j] : array[j][i];
                if (temp == value) {
                    runLength++;
                } else {
                    if (runLength >= 5) {
                        // A run of 5 scores 3 and each extra module adds 1, so a run of 7 adds 5.
                        runPenalty += 3 + (runLength - 5);
                    }
                    value = temp;
                    runLength = 1;
                }
            }
            // A run that reaches the end of the line never hits the else branch, so it is scored
            // here.
            if (runLength >= 5) {
                runPenalty += 3 + (runLength - 5);
            }
        }
        return runPenalty;
    }
}
