package standin;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The stand-in translation engine: a small English/Chinese/Japanese word dictionary applied word
 * by word (longest match first), each translated line marked with its target language, e.g.
 * "[zh] 你好 world". Also the language guess and the word sets the stand-in AI matches on.
 */
final class Words {
    private static final String[][] DICTIONARY = {
            {"good morning", "早上好", "おはよう"}, {"how are you", "你好吗", "お元気ですか"}, {"thank you", "谢谢", "ありがとう"},
            {"hello", "你好", "こんにちは"}, {"thanks", "谢谢", "ありがとう"}, {"goodbye", "再见", "さようなら"},
            {"welcome", "欢迎", "ようこそ"}, {"please", "请", "お願いします"}, {"sorry", "对不起", "すみません"},
            {"yes", "是的", "はい"}, {"no", "不", "いいえ"}, {"good", "好", "良い"}, {"morning", "早上", "朝"},
            {"night", "晚上", "夜"}, {"today", "今天", "今日"}, {"tomorrow", "明天", "明日"}, {"yesterday", "昨天", "昨日"},
            {"meeting", "会议", "会議"}, {"time", "时间", "時間"}, {"file", "文件", "ファイル"}, {"recording", "录音", "録音"},
            {"sound", "声音", "音"}, {"seconds", "秒", "秒"}, {"at about", "约", "約"}, {"about", "约", "約"}, {"average", "平均", "平均"},
            {"level", "音量", "音量"}, {"peak", "峰值", "ピーク"}, {"audio", "音频", "音声"}, {"Hz", "赫兹", "ヘルツ"},
            {"dB", "分贝", "デシベル"}, {"price", "价格", "価格"}, {"friend", "朋友", "友達"}, {"work", "工作", "仕事"},
            {"project", "项目", "プロジェクト"}, {"plan", "计划", "計画"}, {"question", "问题", "質問"},
            {"answer", "回答", "回答"}, {"summary", "总结", "要約"}, {"translation", "翻译", "翻訳"},
            {"language", "语言", "言語"}, {"english", "英语", "英語"}, {"chinese", "中文", "中国語"},
            {"japanese", "日语", "日本語"}, {"i", "我", "私"}, {"you", "你", "あなた"}, {"we", "我们", "私たち"},
            {"and", "和", "と"}, {"customer", "客户", "顧客"}, {"order", "订单", "注文"}, {"payment", "支付", "支払い"},
            {"water", "水", "水"}, {"coffee", "咖啡", "コーヒー"}, {"card", "名片", "名刺"}, {"device", "设备", "デバイス"}};
    private static final String[] LANGUAGES = {"en", "zh", "ja"};

    private Words() {
    }

    /** The plain language of a code such as "zh-CN", "en_US" or "cmn"; "auto" for an empty one. */
    static String language(String code) {
        String c = code == null ? "" : code.toLowerCase(Locale.ROOT).split("[-_]")[0];
        if (c.isEmpty()) return "auto";
        return c.equals("cn") || c.equals("cmn") || c.equals("yue") ? "zh" : c.equals("jp") ? "ja" : c;
    }

    /** The language the text is written in, by its script. */
    static String detect(String text) {
        int han = 0, kana = 0, hangul = 0, latin = 0;
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeScript s = Character.UnicodeScript.of(text.charAt(i));
            if (s == Character.UnicodeScript.HAN) han++;
            else if (s == Character.UnicodeScript.HIRAGANA || s == Character.UnicodeScript.KATAKANA) kana++;
            else if (s == Character.UnicodeScript.HANGUL) hangul++;
            else if (s == Character.UnicodeScript.LATIN) latin++;
        }
        if (kana > 0) return "ja";
        if (hangul > han && hangul > latin) return "ko";
        return han > 0 && han * 2 >= latin ? "zh" : "en";
    }

    /** Translates each line on its own, so a batch joined by newlines comes back with as many lines. */
    static String translate(String text, String source, String target) {
        String src = language(source), dst = language(target);
        StringBuilder out = new StringBuilder();
        String[] lines = text.split("\n", -1);
        for (int k = 0; k < lines.length; k++) {
            String line = lines[k];
            if (k > 0) out.append('\n');
            if (line.isBlank()) {
                out.append(line);
                continue;
            }
            String from = src.equals("auto") ? detect(line) : src;
            out.append('[').append(dst).append("] ").append(from.equals(dst) ? line : line(line, from, dst));
        }
        return out.toString();
    }

    private static String line(String line, String from, String to) {
        int f = index(from), t = index(to);
        if (f < 0 || t < 0) return line;
        Map<String, String> dict = new TreeMap<>();
        for (String[] e : DICTIONARY) dict.put(e[f].toLowerCase(Locale.ROOT), e[t]);
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < line.length()) {
            String hit = null;
            int len = 0;
            for (int n = Math.min(line.length() - i, 16); n > 0 && hit == null; n--) {
                String piece = line.substring(i, i + n);
                boolean whole = f != 0 || ((i == 0 || !Character.isLetterOrDigit(line.charAt(i - 1)))
                        && (i + n == line.length() || !Character.isLetterOrDigit(line.charAt(i + n))));
                if (whole && dict.containsKey(piece.toLowerCase(Locale.ROOT))) {
                    hit = dict.get(piece.toLowerCase(Locale.ROOT));
                    len = n;
                }
            }
            if (hit == null) {
                hit = line.substring(i, i + 1);
                len = 1;
            } else if (t == 0 && out.length() > 0 && Character.isLetterOrDigit(out.charAt(out.length() - 1))) {
                out.append(' ');
            }
            out.append(hit);
            i += len;
            if (t == 0 && len > 0 && f != 0 && i < line.length() && !hit.equals(line.substring(i - len, i))
                    && (Character.isLetterOrDigit(line.charAt(i)) || line.charAt(i) == '-')) out.append(' ');
        }
        return out.toString();
    }

    private static int index(String language) {
        for (int i = 0; i < LANGUAGES.length; i++) if (LANGUAGES[i].equals(language)) return i;
        return -1;
    }

    /** The words of a text for matching: Latin words of two letters or more, and pairs of CJK characters. */
    static Set<String> terms(String text) {
        Set<String> out = new LinkedHashSet<>();
        String lower = text.toLowerCase(Locale.ROOT);
        for (String w : lower.split("[^\\p{L}\\p{N}]+")) {
            if (w.isEmpty()) continue;
            boolean cjk = Character.UnicodeScript.of(w.charAt(0)) != Character.UnicodeScript.LATIN && !Character.isDigit(w.charAt(0));
            if (!cjk) {
                if (w.length() >= 2 && !Set.of("the", "is", "are", "was", "of", "to", "in", "on", "it", "an", "and", "or", "what", "how", "do", "does", "can", "my", "me").contains(w))
                    out.add(w);
            } else if (w.length() == 1) {
                out.add(w);
            } else {
                for (int i = 0; i + 1 < w.length(); i++) out.add(w.substring(i, i + 2));
            }
        }
        return out;
    }
}
