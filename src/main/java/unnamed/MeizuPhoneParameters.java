/*
 * Inserts a fixed parameter row for each model string listed here into TB_PHONE_PARAMETER, issuing
 * one literal INSERT per row through the database handle it is given. The column list is repeated
 * verbatim in each statement, and each values list must line up with it position by position.
 * Nothing is wrapped in a transaction, so without one opened by the caller, every insert commits
 * separately and an exception stops the remaining inserts.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Contains only the static seeding method; there is nothing to construct first.
 */
public class MeizuPhoneParameters {

    /**
     * Requires a writable database whose TB_PHONE_PARAMETER table already has all sixteen columns,
     * otherwise execSQL throws SQLException at the first statement. Running it again adds the same
     * rows a second time unless the schema rejects them.
     */
    public static void insertPhoneParameters(SQLiteDatabase db) {

        // In this method, lastreading, playtime and streamVolumeflags are 0 in every row,
        // oldSendspeed is 1 and streamVolume is 85. This first row is the only one here with
        // pausestype 1.
        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('MEIZU MEIZU MX',	'2.3.5',	'300',		'0',		'44100',	'44100',	'4',		'1',		'0',		'44100',	'44100',	'1',		'85',		'0',	'0',	'0')  ");

        // A headlength of 100 is the smallest in this method; the extra tabs in this values list
        // are whitespace and do not change the values.
        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('MEIZU M032',			'2.3',		'100',		'0',		'44100',	'44100',	'4',		'0',		'0',		'44100',		'44100',		'1',		'85',		'0',	'0',	'0')  ");


        // This row and the two above set decodeprm to 0; every later row sets it to 1.
        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('MEIZU M040',	'4.1.1',	'200',		'0',		'44100',	'44100',	'4',		'0',		'0',		'44100',	'44100',	'1',		'85',		'0',	'0',	'0')  ");

        // The current rates (8000) differ from the old ones (44100) in this row, so the two rate
        // pairs are not interchangeable.
        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('MEIZU MX4',	'4.4.2',	'300',		'0',		'8000',	'8000',	'1',		'0',		'0',		'44100',	'44100',	'1',		'85',		'1',	'0',	'0')  ");


        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('MEIZU M355',	'4.3.1',	'300',		'0',		'44100',	'44100',	'4',		'0',		'0',		'44100',	'44100',	'1',		'85',		'1',	'0',	'0')  ");


        // This is the only row here with headlength 800, and it also sets isSoundeffect to 1 while
        // keeping both rate pairs at 8000 with sendspeed 1.
        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('MEIZU MX4 PRO',	'4.3.1',	'800',		'1',		'8000',	'8000',	'1',		'0',		'0',		'8000',	'8000',	'1',		'85',		'1',	'0',	'0')  ");

        // This row sets isSoundeffect to 1 with 44100 rates and sendspeed 3; the row above is the
        // only other one in this method with the flag set.
        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('MEIZU M1',	'4.4.4',	'300',		'1',		'44100',	'44100',	'3',		'0',		'0',		'44100',	'44100',	'1',		'85',		'1',	'0',	'0')  ");

        // Every row in this method that uses 8000 as its current rate also uses sendspeed 1.
        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('MEIZU M460A',	'5.0.1',	'300',		'0',		'8000',	'8000',	'1',		'0',		'0',		'8000',	'8000',	'1',		'85',		'1',	'0',	'0')  ");

        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('MEIZU MX5',	'5.0.1',	'300',		'0',		'44100',	'44100',	'3',		'0',		'0',		'44100',	'44100',	'1',		'85',		'1',	'0',	'0')  ");

        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('MEIZU M1 NOTE',	'4.4.4',	'300',		'0',		'44100',	'44100',	'3',		'0',		'0',		'44100',	'44100',	'1',		'85',		'1',	'0',	'0')  ");

        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('MEIZU M2 NOTE',	'5.1',	'300',		'0',		'44100',	'44100',	'3',		'0',		'0',		'44100',	'44100',	'1',		'85',		'1',	'0',	'0')  ");

        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('TCL M2M',	'4.4.4',	'300',		'0',		'44100',	'44100',	'3',		'0',		'0',		'44100',	'44100',	'1',		'85',		'1',	'0',	'0')  ");

        // Apart from the model and OS strings, this last insert matches the M1 NOTE row.
        db.execSQL(" Insert into TB_PHONE_PARAMETER (modelnumber,OSname,headlength,isSoundeffect,inSampleF,outSampleF,sendspeed,pausestype,lastreading,oldInSampleF,oldOutSampleF,oldSendspeed,streamVolume,decodeprm,playtime,streamVolumeflags)"
                + " values('MEIZU M356',	'4.4.4',	'300',		'0',		'44100',	'44100',	'3',		'0',		'0',		'44100',	'44100',	'1',		'85',		'1',	'0',	'0')  ");
    }

}
