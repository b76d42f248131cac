// Stand-in for the maker's MyBatis SELECT builder used by @SelectProvider mappers.
package com.calnelor.ultraman.bocp.gen.sql;

import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Pattern;

public class MybatisSQLTemplate {

    /** Key of the params entry that names the table. */
    public static final String TABLE = "table";

    private static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");

    /**
     * SELECT * FROM params["table"], with one "column = #{column}" condition per other non-null
     * entry (AND-ed); values stay MyBatis parameters.
     */
    public String querys(Map<String, Object> params) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(identifier(String.valueOf(params.get(TABLE))));
        StringJoiner where = new StringJoiner(" AND ", " WHERE ", "").setEmptyValue("");
        params.forEach((key, value) -> {
            if (!TABLE.equals(key) && value != null) {
                where.add(identifier(key) + " = #{" + key + "}");
            }
        });
        return sql.append(where).toString();
    }

    private static String identifier(String name) {
        if (!IDENTIFIER.matcher(name).matches()) {
            throw new IllegalArgumentException("not a column or table name: " + name);
        }
        return name;
    }
}
