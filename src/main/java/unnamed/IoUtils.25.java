package unnamed;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Vector;

@Deprecated
public final class IoUtils implements ItemState {
    public int flags;
    public int count;
    public int index;

    /**
     * Draws one quarter-ellipse arc from sp to each (x, y) pair in list, then leaves sp on the
     * last point. The list size must be even, or elementAt throws on the missing y. A pair level
     * with sp on either axis draws nothing, but sp still moves to it.
     */
    public static void addCornersFromVector(Path path, PointF sp, Vector<Integer> list) {
        boolean inside = true;
        int s = list.size();
        for (int i = 0; i < s; i += 2) {
            float x0 = sp.x;
            float y0 = sp.y;
            float x1 = list.elementAt(i);
            float y1 = list.elementAt(i + 1);
            float dx = Math.abs(x1 - x0);
            float dy = Math.abs(y1 - y0);
            // Both branches join the same two points and differ only in which side the arc bulges.
            // Example: sp (10,0) to (0,10) with i == 0 gives RectF(0,0,20,20), 270 swept -90,
            // running from (10,0) to (0,10). Later segments with inside still true use
            // RectF(-10,-10,10,10), 0 swept +90, between the same points.
            if (x0 > x1 && y0 < y1) {
                if ((i > 0) && inside) {
                    // arcTo without forceMoveTo adds a line from the path's last point to the arc
                    // start, so sp must match the path's current point for the curve to stay
                    // unbroken.
                    path.arcTo(new RectF(x1 - dx, y0 - dy, x0, y1), 0, +90);
                } else {
                    path.arcTo(new RectF(x1, y0, x0 + dx, y1 + dy), 270, -90);
                }
                // Only the first segment can clear inside, so its direction fixes the arc
                // orientation for every later segment.
                if (i == 0) inside = false;
            }
            if (x0 < x1 && y0 < y1) {
                if ((i > 0) && !inside) {
                    path.arcTo(new RectF(x0, y0 - dy, x1 + dx, y1), 180, -90);
                } else {
                    path.arcTo(new RectF(x0 - dx, y0, x1, y1 + dy), 270, +90);
                }
            }
            if (x0 > x1 && y0 > y1) {
                if ((i > 0) && !inside) {
                    path.arcTo(new RectF(x1 - dx, y1, x0, y0 + dy), 0, -90);
                } else {
                    path.arcTo(new RectF(x1, y1 - dy, x0 + dx, y0), 90, +90);
                }
            }
            if (x0 < x1 && y0 > y1) {
                if ((i > 0) && inside) {
                    path.arcTo(new RectF(x0, y1, x1 + dx, y0 + dy), 180, +90);
                } else {
                    path.arcTo(new RectF(x0 - dx, y1 - dy, x1 , y0), 90, -90);
                }
                if (i == 0) inside = false;
            }
            sp.set(x1, y1);
        }
    }

    /**
     * Same as addCornersFromVector, reading the first c floats. c must be even and no larger than
     * floats.length.
     */
    public static void addCornersFromFloats(Path path, PointF sp, float[] floats, int c) {
        boolean inside = true;
        for (int i = 0; i < c; i += 2) {
            float x0 = sp.x;
            float y0 = sp.y;
            float x1 = floats[i];
            float y1 = floats[i + 1];
            float dx = Math.abs(x1 - x0);
            float dy = Math.abs(y1 - y0);
            if (x0 > x1 && y0 < y1) {
                if ((i > 0) && inside) {
                    path.arcTo(new RectF(x1 - dx, y0 - dy, x0, y1), 0, +90);
                } else {
                    path.arcTo(new RectF(x1, y0, x0 + dx, y1 + dy), 270, -90);
                }
                if (i == 0) inside = false;
            }
            if (x0 < x1 && y0 < y1) {
                if ((i > 0) && !inside) {
                    path.arcTo(new RectF(x0, y0 - dy, x1 + dx, y1), 180, -90);
                } else {
                    path.arcTo(new RectF(x0 - dx, y0, x1, y1 + dy), 270, +90);
                }
            }
            if (x0 > x1 && y0 > y1) {
                if ((i > 0) && !inside) {
                    path.arcTo(new RectF(x1 - dx, y1, x0, y0 + dy), 0, -90);
                } else {
                    path.arcTo(new RectF(x1, y1 - dy, x0 + dx, y0), 90, +90);
                }
            }
            if (x0 < x1 && y0 > y1) {
                if ((i > 0) && inside) {
                    path.arcTo(new RectF(x0, y1, x1 + dx, y0 + dy), 180, +90);
                } else {
                    path.arcTo(new RectF(x0 - dx, y1 - dy, x1 , y0), 90, -90);
                }
                if (i == 0) inside = false;
            }
            sp.set(x1, y1);
        }
    }

    /**
     * Like the corner helpers, but the first segment clears inside on the other two directions
     * (down-right and up-left), so later arcs bulge the opposite way to addCornersFromVector for
     * the same points.
     */
    public static void addBendsFromVector(Path path, PointF sp, Vector<Integer> list) {
        boolean inside = true;
        int s = list.size();
        for (int i = 0; i < s; i += 2) {
            float x0 = sp.x;
            float y0 = sp.y;
            float x1 = list.elementAt(i);
            float y1 = list.elementAt(i + 1);
            float dx = Math.abs(x1 - x0);
            float dy = Math.abs(y1 - y0);
            if (x0 > x1 && y0 < y1) {
                if ((i > 0) && !inside) {
                    path.arcTo(new RectF(x1, y0, x0 + dx, y1 + dy), 270, -90);
                } else {
                    path.arcTo(new RectF(x1 - dx, y0 - dy, x0, y1), 0, +90);
                }
            }
            if (x0 < x1 && y0 < y1) {
                if ((i > 0) && inside) {
                    path.arcTo(new RectF(x0 - dx, y0, x1, y1 + dy), 270, +90);
                } else {
                    path.arcTo(new RectF(x0, y0 - dy, x1 + dx, y1), 180, -90);
                }
                if (i == 0) inside = false;
            }
            if (x0 > x1 && y0 > y1) {
                if ((i > 0) && inside) {
                    path.arcTo(new RectF(x1, y1 - dy, x0 + dx, y0), 90, +90);
                } else {
                    path.arcTo(new RectF(x1 - dx, y1, x0, y0 + dy), 0, -90);
                }
                if (i == 0) inside = false;
            }
            if (x0 < x1 && y0 > y1) {
                if ((i > 0) && !inside) {
                    path.arcTo(new RectF(x0 - dx, y1 - dy, x1, y0), 90, -90);
                } else {
                    path.arcTo(new RectF(x0, y1, x1 + dx, y0 + dy), 180, +90);
                }
            }
            sp.set(x1, y1);
        }
    }

    /**
     * Same as addBendsFromVector, reading the first c floats. c must be even and no larger than
     * floats.length.
     */
    public static void addBendsFromFloats(Path path, PointF sp, float[] floats, int c) {
        boolean inside = true;
        for (int i = 0; i < c; i += 2) {
            float x0 = sp.x;
            float y0 = sp.y;
            float x1 = floats[i];
            float y1 = floats[i + 1];
            float dx = Math.abs(x1 - x0);
            float dy = Math.abs(y1 - y0);
            if (x0 > x1 && y0 < y1) {
                if ((i > 0) && !inside) {
                    path.arcTo(new RectF(x1, y0, x0 + dx, y1 + dy), 270, -90);
                } else {
                    path.arcTo(new RectF(x1 - dx, y0 - dy, x0, y1), 0, +90);
                }
            }
            if (x0 < x1 && y0 < y1) {
                if ((i > 0) && inside) {
                    path.arcTo(new RectF(x0 - dx, y0, x1, y1 + dy), 270, +90);
                } else {
                    path.arcTo(new RectF(x0, y0 - dy, x1 + dx, y1), 180, -90);
                }
                if (i == 0) inside = false;
            }
            if (x0 > x1 && y0 > y1) {
                if ((i > 0) && inside) {
                    path.arcTo(new RectF(x1, y1 - dy, x0 + dx, y0), 90, +90);
                } else {
                    path.arcTo(new RectF(x1 - dx, y1, x0, y0 + dy), 0, -90);
                }
                if (i == 0) inside = false;
            }
            if (x0 < x1 && y0 > y1) {
                if ((i > 0) && !inside) {
                    path.arcTo(new RectF(x0 - dx, y1 - dy, x1, y0), 90, -90);
                } else {
                    path.arcTo(new RectF(x0, y1, x1 + dx, y0 + dy), 180, +90);
                }
            }
            sp.set(x1, y1);
        }
    }

    /**
     * Groups of 4 values: control point, then end point. The list must not be empty, since sp is
     * read from the last two entries.
     */
    public static void addQuadsFromVector(Path path, PointF sp, Vector<Integer> list) {
        int s = list.size();
        for (int i = 0; i < s; i += 4) {
            float x0 = list.elementAt(i);
            float y0 = list.elementAt(i + 1);
            float x1 = list.elementAt(i + 2);
            float y1 = list.elementAt(i + 3);
            path.quadTo(x0, y0, x1, y1);
        }
        sp.x = list.elementAt(list.size() - 2);
        sp.y = list.elementAt(list.size() - 1);
    }

    /**
     * Each group of 8 values is the oval bounds (left, top, right, bottom), then a start point,
     * then an end point. The size must be a multiple of 8.
     */
    public static void addArcsFromVector(Path path, PointF sp, Vector<Integer> list) {
        int s = list.size();
        for (int i = 0; i < s; i += 8) {
            float x0 = list.elementAt(i);
            float y0 = list.elementAt(i + 1);
            float x1 = list.elementAt(i + 2);
            float y1 = list.elementAt(i + 3);
            float xs = list.elementAt(i + 4);
            float ys = list.elementAt(i + 5);
            float xe = list.elementAt(i + 6);
            float ye = list.elementAt(i + 7);
            RectF oval = new RectF(x0, y0, x1, y1);
            float ox = ((x1 - x0) / 2 + x0);
            float oy = ((y1 - y0) / 2 + y0);
            float rx = (x1 - x0) / 2;
            float ry = (y1 - y0) / 2;
            // Dividing by the radii maps points to the unit circle, giving the ellipse's
            // parametric angle rather than the raw angle of the point.
            float contolAngleS = (float) Math.toDegrees(Math.atan2(((ys - oy) / ry), ((xs - ox) / rx)));
            float contolAngleE = (float) Math.toDegrees(Math.atan2(((ye - oy) / ry), ((xe - ox) / rx)));
            // atan2 yields (-180, 180]; shifting keeps both angles in [0, 360).
            if (contolAngleS < 0.0) contolAngleS += 360.0;
            if (contolAngleE < 0.0) contolAngleE += 360.0;
            // Sweep is always in [0, 360), so each arc runs clockwise on screen. Example: oval
            // (0,0,20,10), start (20,5) gives 0, end (10,10) gives 90, so the sweep is 90. Equal
            // angles give an empty arc.
            float sweep = contolAngleE - contolAngleS;
            if (sweep < 0.0) sweep += 360.0;
            // Only the first arc starts a new contour; later arcs are joined to the previous point
            // by a line if needed.
            path.arcTo(oval, contolAngleS, sweep, i == 0);
            sp.x = xe;
            sp.y = ye;
        }
    }

    /**
     * Same as addArcsFromVector, reading the first c floats.
     */
    public static void addArcsFromFloats2(Path path, PointF sp, float[] floats, int c) {
        for (int i = 0; i < c; i += 8) {
            float x0 = floats[i];
            float y0 = floats[i + 1];
            float x1 = floats[i + 2];
            float y1 = floats[i + 3];
            float xs = floats[i + 4];
            float ys = floats[i + 5];
            float xe = floats[i + 6];
            float ye = floats[i + 7];
            RectF oval = new RectF(x0, y0, x1, y1);
            float ox = ((x1 - x0) / 2 + x0);
            float oy = ((y1 - y0) / 2 + y0);
            float rx = (x1 - x0) / 2;
            float ry = (y1 - y0) / 2;
            float contolAngleS = (float) Math.toDegrees(Math.atan2(((ys - oy) / ry), ((xs - ox) / rx)));
            float contolAngleE = (float) Math.toDegrees(Math.atan2(((ye - oy) / ry), ((xe - ox) / rx)));
            if (contolAngleS < 0.0) contolAngleS += 360.0;
            if (contolAngleE < 0.0) contolAngleE += 360.0;
            float sweep = contolAngleE - contolAngleS;
            if (sweep < 0.0) sweep += 360.0;
            path.arcTo(oval, contolAngleS, sweep, i == 0);
            sp.x = xe;
            sp.y = ye;
        }
    }

    /**
     * Handles the form =?charset?encoding?text?=. Any malformed part, bad escape or unknown
     * charset returns the input unchanged, because txt is only reassigned after a full decode.
     */
    private static String decodeEncodedWord(String txt) {
        if (txt.startsWith("=?") && txt.endsWith("?=")) {
            int length = txt.length();
            int charsetPos = txt.indexOf("?", 2);
            // The only '?' after "=?" is the closing one, so no charset section exists.
            if (charsetPos == length - 2) return txt;
            String charset = txt.substring(2, charsetPos);
            if (charset.equals("")) return txt;
            int encoderPos = txt.indexOf("?", charsetPos + 1);
            if (encoderPos == length - 2) return txt;
            String encoding = txt.substring(charsetPos + 1, encoderPos);
            // result ignored: every encoding is decoded as quoted-printable
            encoding.equalsIgnoreCase("Q");
            int endPos = txt.indexOf("?", encoderPos + 1);
            String encodedText = txt.substring(encoderPos + 1, endPos);
            byte[] encodedTextBytes;
            try {
                encodedTextBytes = encodedText.getBytes("US-ASCII");
            } catch (UnsupportedEncodingException e) {
                Logger2.logErrorMessage("US-ASCII encoding not supported");
                return txt;
            }
            try {
                ByteArrayOutputStream decodedTextBytes = new ByteArrayOutputStream();
                for (int i = 0; i < encodedTextBytes.length; i++) {
                    // 61 is '='. The two hex digits after it form one byte, so "=41" writes 0x41.
                    // An '=' too near the end runs past the array and is caught below.
                    if (encodedTextBytes[i] != 61) {
                        decodedTextBytes.write(encodedTextBytes[i]);
                    } else {
                        try {
                            int digit1 = Character.digit(((char) encodedTextBytes[++i]), 16);
                            int digit2 = Character.digit(((char) encodedTextBytes[++i]), 16);
                            if (digit1 == -1 || digit2 == -1) {
                                Logger2.logErrorMessage("Invalid quoted-printable encoding");
                                return txt;
                            } else {
                                decodedTextBytes.write((char) ((digit1 << 4) + digit2));
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            Logger2.logErrorMessage("Invalid quoted-printable encoding");
                            return txt;
                        }
                    }
                }
                txt = decodedTextBytes.toString(charset);
            } catch (UnsupportedEncodingException e) {
                return txt;
            }
        }
        return txt;
    }

    /**
     * Maps a line-end type name to codes 1 to 5. Null or any other name throws.
     */
    private static int parseLineType(String lineType) {
        if ("triangle".equals(lineType)) {
            return 1;
        } else if ("stealth".equals(lineType)) {
            return 2;
        } else if ("diamond".equals(lineType)) {
            return 3;
        } else if ("oval".equals(lineType)) {
            return 4;
        } else if ("arrow".equals(lineType)) {
            return 5;
        } else {
            throw new IllegalArgumentException("get2003LineTypeBy2007(): unsupported type: " + lineType);
        }
    }

    /**
     * sm, med and lg map to 0, 1 and 2. Null or any other value throws.
     */
    private static int parseEndWidth(String width) {
        if ("sm".equals(width)) {
            return 0;
        } else if ("med".equals(width)) {
            return 1;
        } else if ("lg".equals(width)) {
            return 2;
        } else {
            throw new IllegalArgumentException("get2003EndWidthby2007(): unsupported width: " + width);
        }
    }

    /**
     * sm, med and lg map to 0, 1 and 2. Null or any other value throws.
     */
    private static int parseEndLength(String len) {
        if ("sm".equals(len)) {
            return 0;
        } else if ("med".equals(len)) {
            return 1;
        } else if ("lg".equals(len)) {
            return 2;
        } else {
            throw new IllegalArgumentException("get2003EndLenBy2007(): unsupported len: " + len);
        }
    }

    /**
     * Removes at most one slash, so "a//" becomes "a/".
     */
    private static String stripTrailingSlash(String key) {
        return (key.endsWith("/") ? key.substring(0, key.length() - 1) : key);
    }

    // Sum of squared deviations from the mean; NaN for no values, 0 for one value.
    public static double variance(double[] a) {
        if (a == null || a.length <= 0) return Double.NaN;
        double sum = 0.0;
        int s = a.length;
        for (double x : a) {
            sum += x;
        }
        double mean = sum / s;
        double sum2 = 0.0;
        for (int i = 0; i < s; i++) {
            sum2 += (a[i] - mean) * (a[i] - mean);
        }
        if (s == 1) {
            return 0.0;
        }
        return sum2;
    }

    /**
     * Ignores the alpha byte and pads each channel to two lowercase hex digits: 0xFF0A0B0C gives
     * "0a0b0c".
     */
    public static String colorToHex(int c) {
        int r = (c & 0xFF0000) >> 16;
        int g = (c & 0xFF00) >> 8;
        int b = (c & 0xFF);
        String sr = (r > 15 ? Integer.toHexString(r) : ("0" + Integer.toHexString(r)));
        String sg = (g > 15 ? Integer.toHexString(g) : ("0" + Integer.toHexString(g)));
        String sb = (b > 15 ? Integer.toHexString(b) : ("0" + Integer.toHexString(b)));
        return sr + sg + sb;
    }

    /**
     * Reads the whole stream into memory, then fills a new instance of dataType from it as a query
     * string.
     */
    @Override
    public final <T> T parse2(InputStream is, Charset charset,
                    Class<T> dataType) throws IOException {
        InputStreamReader reader = new InputStreamReader(is, charset);
        checkArgument(dataType instanceof Class, "dataType has to be of type Class<?>");
        Object currentObject = newInstanceOf((Class) dataType);
        StringBuilder sb = new StringBuilder();
        copyReadable(reader, sb);
        populateFromQuery(sb.toString(), currentObject);
        return (T) currentObject;
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable, checked ones included, propagates
     * unwrapped. This method never returns; the return type lets callers write "throw
     * rethrow$(e)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
