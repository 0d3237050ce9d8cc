package app.util;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 字符串拼接及StringBuilder相关的辅助方法
 */
public class StringUtils {

    /**
     * 计算 (offset - acceptableZone) * floatCoord + coordScreen
     * @param offset 原始值
     * @param acceptableZone 被减去的基准值
     * @param floatCoord 缩放系数
     * @param coordScreen 最后加上的偏移量
     * @return 计算结果
     */
    public static float scaleAndOffset(float offset, float acceptableZone, float floatCoord, float coordScreen) {
        // Subtraction happens before scaling. For example offset 10, acceptableZone 4, floatCoord
        // 2 and coordScreen 1 give (10 - 4) * 2 + 1 = 13.
        return (offset - acceptableZone) * floatCoord + coordScreen;
    }

    /**
     * 将RecyclerView的描述（视图、adapter、layout、context）追加到StringBuilder中
     * @param view RecyclerView实例
     * @param builder StringBuilder实例
     * @return 拼接后的字符串
     */
    public static String appendViewText(RecyclerView view, StringBuilder builder) {
        // The caller's builder is changed in place, and the returned string covers everything
        // already in it, not just the appended part.
        builder.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
        return builder.toString();
    }

    /**
     * 将Fragment对象追加到StringBuilder中并记录到日志
     * @param builder StringBuilder实例
     * @param fragment 要追加的Fragment对象
     * @param tag Log标签
     */
    public static void logFragment(StringBuilder builder, Fragment fragment, String tag) {
        // A null fragment is appended as "null". The builder keeps the appended text after the
        // call.
        builder.append(fragment);
        Log.d(tag, builder.toString());
    }

    /**
     * 拼接字符串与数字
     * @param prefix 前缀字符串
     * @param number 要拼接的数字
     * @return 拼接后的字符串
     */
    public static String concatInt(String prefix, int number) {
        // A null prefix becomes "null", so (null, 5) gives "null5". ("id", 5) gives "id5".
        return prefix + number;
    }

    /**
     * 拼接Fragment对象与前缀、后缀字符串
     * @param prefix 前缀字符串
     * @param fragment 要拼接的Fragment对象
     * @param suffix 后缀字符串
     * @return 拼接后的字符串
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    /**
     * 拼接对象与字符串
     * @param prefix 字符串
     * @param obj 要拼接的对象
     * @return 拼接后的字符串
     */
    public static String concatObject(String prefix, Object obj) {
        return prefix + obj;
    }

    /**
     * 拼接两个字符串
     * @param str1 第一个字符串
     * @param str2 第二个字符串
     * @return 拼接后的字符串
     */
    public static String concat(String str1, String str2) {
        return str1 + str2;
    }

    /**
     * 拼接三个字符串
     * @param str1 第一个字符串
     * @param str2 第二个字符串
     * @param str3 第三个字符串
     * @return 拼接后的字符串
     */
    public static String concatThree(String str1, String str2, String str3) {
        // Any null argument shows up as the text "null" rather than throwing.
        return str1 + str2 + str3;
    }

    /**
     * 将两个字符串追加到StringBuilder中
     * @param builder StringBuilder实例
     * @param str1 第一个字符串
     * @param str2 第二个字符串
     * @return 拼接后的字符串
     */
    public static String appendPair(StringBuilder builder, String str1, String str2) {
        builder.append(str1);
        builder.append(str2);
        // The returned text includes anything the builder held before, followed by str1 and then
        // str2.
        return builder.toString();
    }

    /**
     * 创建StringBuilder并追加初始字符串
     * @param initial 初始字符串
     * @return 包含初始字符串的StringBuilder实例
     */
    public static StringBuilder newBuilder(String initial) {
        // A null initial still appends the text "null".
        StringBuilder builder = new StringBuilder();
        builder.append(initial);
        return builder;
    }
}
