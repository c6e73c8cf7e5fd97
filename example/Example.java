/*
 * Prints sample results of the library's string, date, SQL-building and pinyin helpers, one
 * labelled line each, from a single main method that takes no input. The SQL builder is the only
 * part that holds state: its chain of as* calls builds up both the statement text and the bound
 * argument values, which are then read out with getSql and getArgs.
 */
import com.belvavia.core.kits.DateTimeParser;
import com.belvavia.core.kits.StrKit;
import com.belvavia.core.lang.AbsSqlBuilder;
import com.belvavia.core.util.PinyinUtil;

import java.util.Arrays;
import java.util.List;

/**
 * A few jobs of the library, printed. See README.md for how to run it.
 */
public class Example {

    /**
     * The empty subclass fixes the builder's self type, so each chained call returns Sql.
     */
    static class Sql extends AbsSqlBuilder<Sql> {
    }

    public static void main(String[] args) {
        System.out.println("toUnderline:  " + StrKit.toUnderline("userName"));
        System.out.println("splitToMap:   " + StrKit.splitToMap("x,y,z", ",", "a"));
        System.out.println("parse:        " + DateTimeParser.parse("2024/03/05 10:20:30"));
        System.out.println("format:       " + DateTimeParser.format("20240305", "yyyy年MM月dd日"));

        Sql sql = new Sql().asSelect("t_user u", "u.id, u.name").asWhere()
                .asEqual("u.status", 1).asBetween("u.age", 20, 40).asIn("u.dept", List.of(3, 4))
                .asOrderBy("u.name desc");
        // Collapses every run of whitespace to one space so the generated SQL prints on a single
        // line.
        System.out.println("sql:          " + sql.getSql().replaceAll("\\s+", " ").trim());
        System.out.println("args:         " + Arrays.toString(sql.getArgs()));

        System.out.println("pinyin:       " + PinyinUtil.toPinyin("银行", "-") + " / " + PinyinUtil.toPinyinFirstLetter("音乐会"));
    }
}
