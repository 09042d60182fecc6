/*
 * Declares the DAO for Bill records and, in BillTable, the table name, column names and CREATE
 * TABLE statement that BillDaoImpl uses when mapping rows.
 */
package unnamed;

import com.gartenix.quicka.dbhss.model.Bill;

public interface BillDao extends Dao<Bill>{
    static class BillTable {
        /**
         * Taken from the class's simple name, so renaming Bill renames the table the SQL targets.
         */
        public static final String TABLE_NAME = Bill.class.getSimpleName();

        public static final String COLUMN_ID = "id";
        public static final String COLUMN_PHONE = "phone";
        public static final String COLUMN_CARD_CODE = "cardCode";
        public static final String COLUMN_BANK_ID = "bankId";

        public static final String COLUMN_REPAYMENT_DAY = "repaymentDay";
        public static final String COLUMN_PRE_MONTH = "preMonth";
        public static final String COLUMN_PRE_YEAR = "preYear";
        public static final String COLUMN_PRE_NOTICE_MONTH = "preNoticeMonth";
        public static final String COLUMN_NOTICE_DAY = "noticeDay";
        public static final String COLUMN_NOTICE = "notice";

        /**
         * Builds e.g. "CREATE TABLE Bill ( id INTEGER PRIMARY KEY, phone TEXT, cardCode TEXT, ...
         * notice TEXT);" with the columns in the order of the constants above; a column added here
         * also needs adding in billToValues and parseBill.
         */
        public static String createSql() {
            StringBuffer sb = new StringBuffer();

            sb.append("CREATE TABLE ").append(TABLE_NAME).append(" ( ")
                    .append(COLUMN_ID).append(" INTEGER PRIMARY KEY, ")
                    .append(COLUMN_PHONE).append(" TEXT, ")
                    .append(COLUMN_CARD_CODE).append(" TEXT, ")
                    .append(COLUMN_BANK_ID).append(" INTEGER, ")

                    .append(COLUMN_REPAYMENT_DAY).append(" INTEGER, ").
                    append(COLUMN_PRE_MONTH).append(" INTEGER, ").
                    append(COLUMN_PRE_YEAR).append(" INTEGER, ").
                    append(COLUMN_PRE_NOTICE_MONTH).append(" INTEGER, ").
                    append(COLUMN_NOTICE_DAY).append(" INTEGER, ").
                    append(COLUMN_NOTICE).append(" TEXT);");

            return sb.toString();
        }




    }
}
