/*
 * Converts Bill objects to and from rows of the Bill table. billToValues builds the ContentValues
 * for writes, and parseBill reads the current cursor row; the two overrides hand these conversions
 * to the base DAO. Both depend on the column names in BillDao.BillTable.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.gartenix.quicka.dbhss.model.Bill;

public class BillDaoImpl extends BaseDao<Bill> implements BillDao{

    @Override
    public Bill readEntity(Cursor cursor){
        return parseBill(cursor);
    }

    @Override
    public ContentValues toContentValues(Bill object) {
        return billToValues(object);
    }

    public BillDaoImpl(Context mContext) {
        super(mContext);
    }

    public ContentValues billToValues(Bill bill){
        ContentValues values = new ContentValues();
        // The id is included, so a write carries the caller's id into the INTEGER PRIMARY KEY
        // column.
        values.put(BillDao.BillTable.COLUMN_ID, bill.getId());
        values.put(BillTable.COLUMN_PHONE, bill.getPhone());
        values.put(BillTable.COLUMN_CARD_CODE, bill.getCardCode());
        values.put(BillTable.COLUMN_BANK_ID, bill.getBankId());
        values.put(BillTable.COLUMN_REPAYMENT_DAY, bill.getRepaymentDay());

        values.put(BillTable.COLUMN_PRE_MONTH, bill.getPreMonth());
        values.put(BillTable.COLUMN_PRE_YEAR, bill.getPreYear());
        values.put(BillTable.COLUMN_PRE_NOTICE_MONTH, bill.getPreNoticeMonth());
        // noticeDay is stored as its decimal text, e.g. 5 becomes "5", and parseBill reads it back
        // with getInt.
        values.put(BillTable.COLUMN_NOTICE_DAY, bill.getNoticeDay() + "");
        // notice becomes the text "true" or "false", which parseBill turns back into a boolean.
        values.put(BillTable.COLUMN_NOTICE, bill.isNotice() + "");

        return values;
    }

    /**
     * Expects the cursor to sit on a row holding every BillTable column; getColumnIndex gives -1
     * for a missing one.
     */
    public Bill parseBill(Cursor cursor){
        Bill bill = new Bill();
        bill.setId(cursor.getInt(cursor.getColumnIndex(BillTable.COLUMN_ID)));
        bill.setPhone(cursor.getString(cursor.getColumnIndex(BillTable.COLUMN_PHONE)));
        bill.setCardCode(cursor.getString(cursor.getColumnIndex(BillTable.COLUMN_CARD_CODE)));
        bill.setBankId(cursor.getInt(cursor.getColumnIndex(BillTable.COLUMN_BANK_ID)));
        bill.setRepaymentDay(cursor.getInt(cursor.getColumnIndex(BillTable.COLUMN_REPAYMENT_DAY)));

        bill.setPreMonth(cursor.getInt(cursor.getColumnIndex(BillTable.COLUMN_PRE_MONTH)));
        bill.setPreYear(cursor.getInt(cursor.getColumnIndex(BillTable.COLUMN_PRE_YEAR)));
        bill.setPreNoticeMonth(cursor.getInt(cursor.getColumnIndex(BillTable.COLUMN_PRE_NOTICE_MONTH)));
        bill.setNoticeDay(cursor.getInt(cursor.getColumnIndex(BillTable.COLUMN_NOTICE_DAY)));
        // Boolean.valueOf gives true only for "true" in any letter case; null or any other text
        // gives false.
        bill.setNotice(Boolean.valueOf(cursor.getString(cursor.getColumnIndex(BillTable.COLUMN_NOTICE))));

        return bill;
    }
}
