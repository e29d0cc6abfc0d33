package com.valvivio.video.utils.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.StandardCharsets;

/**
 * 生成二维码图片（字节模式、纠错等级 M，版本按内容长度自动选择）
 */
public class QrcodeUtil {

    /**
     * 二维码四周留白的模块数
     */
    private static final int QUIET_ZONE = 2;

    /**
     * 生成二维码
     *
     * @param content 内容
     * @param width   图片宽度（像素）
     * @param height  图片高度（像素）
     * @return 内容为空或过长时返回 null
     */
    public static Bitmap createQrcodeBitmap(String content, int width, int height) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        boolean[][] modules = QrCode.encode(content.getBytes(StandardCharsets.UTF_8));
        if (modules == null) {
            return null;
        }
        int size = modules.length + QUIET_ZONE * 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int my = y * size / height - QUIET_ZONE;
            for (int x = 0; x < width; x++) {
                int mx = x * size / width - QUIET_ZONE;
                boolean dark = my >= 0 && mx >= 0 && my < modules.length && mx < modules.length && modules[my][mx];
                pixels[y * width + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 二维码编码（ISO/IEC 18004），纠错等级 M
     */
    private static final class QrCode {

        private static final int MIN_VERSION = 1;
        private static final int MAX_VERSION = 40;
        /**
         * 纠错等级 M 的格式信息位
         */
        private static final int ECL_FORMAT_BITS = 0;

        private static final int[] ECC_CODEWORDS_PER_BLOCK = {-1,
                10, 16, 26, 18, 24, 16, 18, 22, 22, 26, 30, 22, 22, 24, 24, 28, 28, 26, 26, 26,
                26, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28};
        private static final int[] NUM_ERROR_CORRECTION_BLOCKS = {-1,
                1, 1, 1, 2, 2, 4, 4, 4, 5, 5, 5, 8, 9, 9, 10, 10, 11, 13, 14, 16,
                17, 17, 18, 20, 21, 23, 25, 26, 28, 29, 31, 33, 35, 37, 38, 40, 43, 45, 47, 49};

        private final int version;
        private final int size;
        private final boolean[][] modules;
        private final boolean[][] isFunction;

        private QrCode(int version) {
            this.version = version;
            this.size = version * 4 + 17;
            this.modules = new boolean[size][size];
            this.isFunction = new boolean[size][size];
        }

        static boolean[][] encode(byte[] data) {
            int version = MIN_VERSION;
            int dataUsedBits;
            while (true) {
                int capacityBits = getNumDataCodewords(version) * 8;
                dataUsedBits = 4 + (version <= 9 ? 8 : 16) + data.length * 8;
                if (dataUsedBits <= capacityBits) {
                    break;
                }
                if (version >= MAX_VERSION) {
                    return null;
                }
                version++;
            }

            // 数据位流：模式、长度、数据、终止符、补齐
            BitBuffer bb = new BitBuffer();
            bb.appendBits(0x4, 4);
            bb.appendBits(data.length, version <= 9 ? 8 : 16);
            for (byte b : data) {
                bb.appendBits(b & 0xFF, 8);
            }
            int capacityBits = getNumDataCodewords(version) * 8;
            bb.appendBits(0, Math.min(4, capacityBits - bb.length));
            bb.appendBits(0, (8 - bb.length % 8) % 8);
            for (int padByte = 0xEC; bb.length < capacityBits; padByte ^= 0xEC ^ 0x11) {
                bb.appendBits(padByte, 8);
            }
            byte[] dataCodewords = new byte[bb.length / 8];
            for (int i = 0; i < bb.length; i++) {
                dataCodewords[i >>> 3] |= bb.getBit(i) << (7 - (i & 7));
            }

            QrCode qr = new QrCode(version);
            qr.drawFunctionPatterns();
            qr.drawCodewords(qr.addEccAndInterleave(dataCodewords));

            // 选择惩罚分最低的掩码
            int bestMask = 0;
            int minPenalty = Integer.MAX_VALUE;
            for (int mask = 0; mask < 8; mask++) {
                qr.applyMask(mask);
                qr.drawFormatBits(mask);
                int penalty = qr.getPenaltyScore();
                if (penalty < minPenalty) {
                    bestMask = mask;
                    minPenalty = penalty;
                }
                qr.applyMask(mask);
            }
            qr.applyMask(bestMask);
            qr.drawFormatBits(bestMask);
            return qr.modules;
        }

        private void drawFunctionPatterns() {
            for (int i = 0; i < size; i++) {
                setFunctionModule(6, i, i % 2 == 0);
                setFunctionModule(i, 6, i % 2 == 0);
            }
            drawFinderPattern(3, 3);
            drawFinderPattern(size - 4, 3);
            drawFinderPattern(3, size - 4);

            int[] alignPatPos = getAlignmentPatternPositions();
            int numAlign = alignPatPos.length;
            for (int i = 0; i < numAlign; i++) {
                for (int j = 0; j < numAlign; j++) {
                    if (!(i == 0 && j == 0 || i == 0 && j == numAlign - 1 || i == numAlign - 1 && j == 0)) {
                        drawAlignmentPattern(alignPatPos[i], alignPatPos[j]);
                    }
                }
            }
            drawFormatBits(0);
            drawVersion();
        }

        private void drawFormatBits(int mask) {
            int data = ECL_FORMAT_BITS << 3 | mask;
            int rem = data;
            for (int i = 0; i < 10; i++) {
                rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
            }
            int bits = (data << 10 | rem) ^ 0x5412;

            for (int i = 0; i <= 5; i++) {
                setFunctionModule(8, i, getBit(bits, i));
            }
            setFunctionModule(8, 7, getBit(bits, 6));
            setFunctionModule(8, 8, getBit(bits, 7));
            setFunctionModule(7, 8, getBit(bits, 8));
            for (int i = 9; i < 15; i++) {
                setFunctionModule(14 - i, 8, getBit(bits, i));
            }

            for (int i = 0; i < 8; i++) {
                setFunctionModule(size - 1 - i, 8, getBit(bits, i));
            }
            for (int i = 8; i < 15; i++) {
                setFunctionModule(8, size - 15 + i, getBit(bits, i));
            }
            setFunctionModule(8, size - 8, true);
        }

        private void drawVersion() {
            if (version < 7) {
                return;
            }
            int rem = version;
            for (int i = 0; i < 12; i++) {
                rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
            }
            int bits = version << 12 | rem;
            for (int i = 0; i < 18; i++) {
                boolean bit = getBit(bits, i);
                int a = size - 11 + i % 3;
                int b = i / 3;
                setFunctionModule(a, b, bit);
                setFunctionModule(b, a, bit);
            }
        }

        private void drawFinderPattern(int x, int y) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    int dist = Math.max(Math.abs(dx), Math.abs(dy));
                    int xx = x + dx;
                    int yy = y + dy;
                    if (0 <= xx && xx < size && 0 <= yy && yy < size) {
                        setFunctionModule(xx, yy, dist != 2 && dist != 4);
                    }
                }
            }
        }

        private void drawAlignmentPattern(int x, int y) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dx = -2; dx <= 2; dx++) {
                    setFunctionModule(x + dx, y + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                }
            }
        }

        private void setFunctionModule(int x, int y, boolean isDark) {
            modules[y][x] = isDark;
            isFunction[y][x] = true;
        }

        private byte[] addEccAndInterleave(byte[] data) {
            int numBlocks = NUM_ERROR_CORRECTION_BLOCKS[version];
            int blockEccLen = ECC_CODEWORDS_PER_BLOCK[version];
            int rawCodewords = getNumRawDataModules(version) / 8;
            int numShortBlocks = numBlocks - rawCodewords % numBlocks;
            int shortBlockLen = rawCodewords / numBlocks;

            byte[][] blocks = new byte[numBlocks][];
            byte[] rsDiv = reedSolomonComputeDivisor(blockEccLen);
            for (int i = 0, k = 0; i < numBlocks; i++) {
                int datLen = shortBlockLen - blockEccLen + (i < numShortBlocks ? 0 : 1);
                byte[] dat = new byte[datLen];
                System.arraycopy(data, k, dat, 0, datLen);
                k += datLen;
                byte[] block = new byte[shortBlockLen + 1];
                System.arraycopy(dat, 0, block, 0, datLen);
                byte[] ecc = reedSolomonComputeRemainder(dat, rsDiv);
                System.arraycopy(ecc, 0, block, block.length - blockEccLen, ecc.length);
                blocks[i] = block;
            }

            byte[] result = new byte[rawCodewords];
            for (int i = 0, k = 0; i < blocks[0].length; i++) {
                for (int j = 0; j < blocks.length; j++) {
                    // 短块在数据末尾少一个码字，跳过补位
                    if (i != shortBlockLen - blockEccLen || j >= numShortBlocks) {
                        result[k] = blocks[j][i];
                        k++;
                    }
                }
            }
            return result;
        }

        private void drawCodewords(byte[] data) {
            int i = 0;
            for (int right = size - 1; right >= 1; right -= 2) {
                if (right == 6) {
                    right = 5;
                }
                for (int vert = 0; vert < size; vert++) {
                    for (int j = 0; j < 2; j++) {
                        int x = right - j;
                        boolean upward = ((right + 1) & 2) == 0;
                        int y = upward ? size - 1 - vert : vert;
                        if (!isFunction[y][x] && i < data.length * 8) {
                            modules[y][x] = getBit(data[i >>> 3], 7 - (i & 7));
                            i++;
                        }
                    }
                }
            }
        }

        private void applyMask(int mask) {
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    boolean invert;
                    switch (mask) {
                        case 0:
                            invert = (x + y) % 2 == 0;
                            break;
                        case 1:
                            invert = y % 2 == 0;
                            break;
                        case 2:
                            invert = x % 3 == 0;
                            break;
                        case 3:
                            invert = (x + y) % 3 == 0;
                            break;
                        case 4:
                            invert = (x / 3 + y / 2) % 2 == 0;
                            break;
                        case 5:
                            invert = x * y % 2 + x * y % 3 == 0;
                            break;
                        case 6:
                            invert = (x * y % 2 + x * y % 3) % 2 == 0;
                            break;
                        default:
                            invert = ((x + y) % 2 + x * y % 3) % 2 == 0;
                            break;
                    }
                    modules[y][x] ^= invert & !isFunction[y][x];
                }
            }
        }

        /**
         * 掩码惩罚分：连续同色、2x2 同色块、深浅比例
         */
        private int getPenaltyScore() {
            int result = 0;
            for (int y = 0; y < size; y++) {
                int runX = 1;
                int runY = 1;
                for (int x = 1; x < size; x++) {
                    if (modules[y][x] == modules[y][x - 1]) {
                        runX++;
                        if (runX == 5) {
                            result += 3;
                        } else if (runX > 5) {
                            result++;
                        }
                    } else {
                        runX = 1;
                    }
                    if (modules[x][y] == modules[x - 1][y]) {
                        runY++;
                        if (runY == 5) {
                            result += 3;
                        } else if (runY > 5) {
                            result++;
                        }
                    } else {
                        runY = 1;
                    }
                }
            }
            for (int y = 0; y < size - 1; y++) {
                for (int x = 0; x < size - 1; x++) {
                    boolean color = modules[y][x];
                    if (color == modules[y][x + 1] && color == modules[y + 1][x] && color == modules[y + 1][x + 1]) {
                        result += 3;
                    }
                }
            }
            int dark = 0;
            for (boolean[] row : modules) {
                for (boolean color : row) {
                    if (color) {
                        dark++;
                    }
                }
            }
            int total = size * size;
            int k = (Math.abs(dark * 20 - total * 10) + total - 1) / total - 1;
            result += Math.max(k, 0) * 10;
            return result;
        }

        private int[] getAlignmentPatternPositions() {
            if (version == 1) {
                return new int[]{};
            }
            int numAlign = version / 7 + 2;
            int step = (version == 32) ? 26 : (version * 4 + numAlign * 2 + 1) / (numAlign * 2 - 2) * 2;
            int[] result = new int[numAlign];
            result[0] = 6;
            for (int i = result.length - 1, pos = size - 7; i >= 1; i--, pos -= step) {
                result[i] = pos;
            }
            return result;
        }

        private static int getNumRawDataModules(int ver) {
            int result = (16 * ver + 128) * ver + 64;
            if (ver >= 2) {
                int numAlign = ver / 7 + 2;
                result -= (25 * numAlign - 10) * numAlign - 55;
                if (ver >= 7) {
                    result -= 36;
                }
            }
            return result;
        }

        private static int getNumDataCodewords(int ver) {
            return getNumRawDataModules(ver) / 8
                    - ECC_CODEWORDS_PER_BLOCK[ver] * NUM_ERROR_CORRECTION_BLOCKS[ver];
        }

        private static byte[] reedSolomonComputeDivisor(int degree) {
            byte[] result = new byte[degree];
            result[degree - 1] = 1;
            int root = 1;
            for (int i = 0; i < degree; i++) {
                for (int j = 0; j < result.length; j++) {
                    result[j] = (byte) reedSolomonMultiply(result[j] & 0xFF, root);
                    if (j + 1 < result.length) {
                        result[j] ^= result[j + 1];
                    }
                }
                root = reedSolomonMultiply(root, 0x02);
            }
            return result;
        }

        private static byte[] reedSolomonComputeRemainder(byte[] data, byte[] divisor) {
            byte[] result = new byte[divisor.length];
            for (byte b : data) {
                int factor = (b ^ result[0]) & 0xFF;
                System.arraycopy(result, 1, result, 0, result.length - 1);
                result[result.length - 1] = 0;
                for (int i = 0; i < result.length; i++) {
                    result[i] ^= (byte) reedSolomonMultiply(divisor[i] & 0xFF, factor);
                }
            }
            return result;
        }

        private static int reedSolomonMultiply(int x, int y) {
            int z = 0;
            for (int i = 7; i >= 0; i--) {
                z = (z << 1) ^ ((z >>> 7) * 0x11D);
                z ^= ((y >>> i) & 1) * x;
            }
            return z;
        }

        private static boolean getBit(int x, int i) {
            return ((x >>> i) & 1) != 0;
        }
    }

    /**
     * 按位追加的缓冲区
     */
    private static final class BitBuffer {
        private boolean[] bits = new boolean[64];
        int length;

        void appendBits(int value, int len) {
            for (int i = len - 1; i >= 0; i--) {
                if (length == bits.length) {
                    boolean[] grown = new boolean[bits.length * 2];
                    System.arraycopy(bits, 0, grown, 0, bits.length);
                    bits = grown;
                }
                bits[length++] = ((value >>> i) & 1) != 0;
            }
        }

        int getBit(int index) {
            return bits[index] ? 1 : 0;
        }
    }
}
