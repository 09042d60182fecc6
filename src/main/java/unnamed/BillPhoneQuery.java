/*
 * Builds the select that finds Bill rows whose phone column equals a given phone.
 */
package unnamed;

import com.gartenix.quicka.dbhss.model.Bill;

public class BillPhoneQuery extends BaseQuery {
	private String phone;
	public BillPhoneQuery(Long fromId, Long toId, String fromTime,
			String toTime, Integer page, Integer pageSize) {
		super(fromId, toId, fromTime, toTime, page, pageSize);
	}

	public BillPhoneQuery(String phone){
		this.phone = phone;
	}

	@Override
	public String toSql() {
		StringBuilder builder = new StringBuilder();
		// quote the phone as a string literal so it cannot alter the statement
		String phoneLiteral = phone == null ? "null" : "'" + phone.replace("'", "''") + "'";
		// E.g. phone 12'3 gives phone = '12''3'; a null phone gives phone = null, which SQL never
		// treats as true, so no rows match.
		builder.append("select * from "+ Bill.class.getSimpleName() + " where phone = "+phoneLiteral);

		return builder.toString();
	}

}
