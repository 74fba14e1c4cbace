/*
 * Stores recorded journeys and their track points in the local greenDAO database and answers the
 * queries the app needs about them. Every method works on the shared, non-private database. The
 * DAO session comes from DBManager.getSession(context), and the raw SQL in saveTitle,
 * updateJourney and getTotal goes through DBManager.getDB(context), which returns the cached
 * helper for that same file. A journey whose end date is 0 is still in progress; saveEndTime
 * stamps it and getJourneys lists only stamped ones. The four synchronized methods schedule their
 * work on an RxJava io thread and return at once, discarding results and errors.
 */
package com.galnoria.app.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.db.DaoSession;
import com.galnoria.app.db.Journey;
import com.galnoria.app.db.JourneyDao;
import com.galnoria.app.db.Point;
import com.galnoria.app.db.PointDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class JourneyManager {

    /**
     * Opened once in the constructor; every DAO call goes through this session.
     */
    DaoSession session;
    Context context;

    /**
     * Throws whatever DBManager throws while opening the database, so construction fails instead
     * of leaving session null.
     */
    public JourneyManager(Context context) throws Exception {
        session = DBManager.getInstance().getSession(context);
        this.context = context;
    }

    public boolean hasUnfinishedJourney() {

        // Loads every journey only to inspect the last one; an empty table means no unfinished
        // journey.
        List<Journey> list = session.getJourneyDao().loadAll();
        if (list != null && list.size() > 0) {
            return list.get(list.size() - 1).getEndDate() == 0;
        }
        return false;
    }

    /**
     * Returns the same last row that hasUnfinishedJourney checks, or null when there are no
     * journeys.
     */
    public Journey getJourney() {

        List<Journey> list = session.getJourneyDao().loadAll();
        return list != null && list.size() > 0 ? list.get(list.size() - 1) : null;

    }

    public long saveJourney(final Journey journey) {

        // Returns the row id from the insert, which the other methods use as the journey's id.
        return session.getJourneyDao().insert(journey);
    }

    /**
     * Only building and subscribing happen inside the lock; the lookup and update run later on an
     * io thread, so the end date may not be written yet when this returns.
     */
    public synchronized void saveEndTime(final Journey journey) {

        Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {

                // Looks the row up again by id; an id with no row is skipped without error.
                Journey j = session.getJourneyDao().queryBuilder().where(JourneyDao.Properties.Id.eq(journey.getId())).unique();

                if (j != null) {

                    // End date is stored as epoch milliseconds, which also makes
                    // hasUnfinishedJourney false for this row.
                    j.setEndDate(new Date().getTime());
                    session.getJourneyDao().update(j);
                }

                subscriber.onNext(null);

            }
        });

        // Both actions are empty: any exception in the work reaches the error action and is
        // dropped, and the caller gets no signal.
        observable.subscribeOn(Schedulers.io())
                .subscribe(
                        new Action1<Object>() {
                            @Override
                            public void call(Object object) {
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
    }

    /**
     * Queues one point insert on an io thread; savePointSync is the form to use when the row must
     * exist before continuing.
     */
    public synchronized void savePoint(final Point point) {

        Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {

                savePointSync(point);
                subscriber.onNext(null);
            }
        });

        observable.subscribeOn(Schedulers.io())
                .subscribe(
                        new Action1<Object>() {
                            @Override
                            public void call(Object object) {
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
    }

    /**
     * Inserts on the calling thread.
     */
    public void savePointSync(final Point point) {
        session.getPointDao().insert(point);
    }

    public List<Point> getPoints(Journey j) {

        // All points whose JourneyId equals the journey's id, with no explicit ordering.
        return session.queryBuilder(Point.class).where(PointDao.Properties.JourneyId.eq(j.getId())).list();
    }

    /**
     * Sets the journey name and, when the signed-in user has a moto object, copies its cnBand and
     * cnName values into MOTO_BRAND and MOTO_NAME. The SQL and its argument list grow together so
     * placeholders line up: with both values and id 7 the statement is update Journey set name=?,
     * MOTO_BRAND=?, MOTO_NAME=? where _id=7 with args title, band, name. Any exception is printed
     * and the update abandoned.
     */
    public void saveTitle(Journey journey, String title) {

        try {

            String motoBand = null, motoName = null;
            String sql;

            AVUser aVUser = AVUser.getCurrentUser();
            if (aVUser != null) {
                AVObject moto = aVUser.getAVObject("moto");
                if (moto != null) {
                    motoBand = moto.getString("cnBand");
                    motoName = moto.getString("cnName");
                }
            }

            List<Object> args = new ArrayList<>();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("update Journey set name=?");
            args.add(title);

            if (motoBand != null) {
                stringBuilder.append(", MOTO_BRAND=?");
                args.add(motoBand);
            }

            if (motoName != null) {
                stringBuilder.append(", MOTO_NAME=?");
                args.add(motoName);
            }

            sql = stringBuilder.toString();
            sql += " where _id=" + journey.getId();
            DBManager.getInstance().getDB(context).execSQL(sql, args.toArray());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the same work as deleteJourneySync on an io thread; errors are dropped.
     */
    public synchronized void deleteJourney(final Journey journey) {

        Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                deleteJourneySync(journey);
                subscriber.onNext(null);
            }
        });

        observable.subscribeOn(Schedulers.io())
                .subscribe(
                        new Action1<Object>() {
                            @Override
                            public void call(Object object) {
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
    }

    /**
     * Points are matched by the journey's id and removed in one transaction, then the journey row
     * is deleted by primary key.
     */
    public void deleteJourneySync(final Journey journey) {

        List<Point> list = getPoints(journey);
        if (list != null && list.size() > 0) {

            session.getPointDao().deleteInTx(list);

        }

        session.getJourneyDao().deleteByKey(journey.getId());
    }

    public List<Journey> getJourneys() {

        // Only finished journeys with a non-zero distance, earliest start first; the in-progress
        // journey and zero-distance ones are left out.
        return session.queryBuilder(Journey.class)
                .where(JourneyDao.Properties.EndDate.notEq(0))
                .where(JourneyDao.Properties.Distance.notEq(0)).orderAsc(JourneyDao.Properties.StartDate).list();
    }

    /**
     * Writes only the statistics and position columns listed below through a raw update, so name,
     * end date and moto columns keep their stored values. updateJourneySync instead writes the
     * whole entity through the DAO.
     */
    public synchronized void updateJourney(final Journey journey) {

        Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {

                ContentValues contentValues = new ContentValues();

                contentValues.put("TOTAL_TIME", journey.getTotalTime());
                contentValues.put("START_DATE", journey.getStartDate());
                contentValues.put("MIN_ALTITUDE", journey.getMinAltitude());
                contentValues.put("MAX_ALTITUDE", journey.getMaxAltitude());
                contentValues.put("MAX_SPEED", journey.getMaxSpeed());
                contentValues.put("AVG_SPEED", journey.getAvgSpeed());
                contentValues.put("DISTANCE", journey.getDistance());
                contentValues.put("CURRENT_SPEED", journey.getCurrentSpeed());
                contentValues.put("MAX_ANGLE", journey.getMaxAngle());
                contentValues.put("MIN_ANGLE", journey.getMinAngle());
                contentValues.put("CURRENT_LAT", journey.getCurrentLat());
                contentValues.put("CURRENT_LONG", journey.getCurrentLong());

                // A failure here is printed inside the work, so onNext still runs and nothing
                // reaches the error action.
                try {
                    SQLiteDatabase sqLiteDatabase = DBManager.getInstance().getDB(context);
                    sqLiteDatabase.update("Journey", contentValues, "_id=?", new String[]{journey.getId() + ""});

                } catch (Exception e) {
                    e.printStackTrace();
                }

                subscriber.onNext(null);
            }
        });

        observable.subscribeOn(Schedulers.io())
                .subscribe(
                        new Action1<Object>() {
                            @Override
                            public void call(Object object) {
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
    }

    public void updateJourneySync(Journey journey){

        session.getJourneyDao().update(journey);

    }

    /**
     * Returns {total time, total distance} summed over every row of the journey table, including
     * the unfinished and zero-distance journeys that getJourneys skips. On any exception the array
     * stays {0, 0}.
     */
    public float[] getTotal() {

        float[] sum = new float[2];

        try {

            SQLiteDatabase sqLiteDatabase = DBManager.getInstance().getDB(context);
            Cursor cursor = sqLiteDatabase.rawQuery("select sum(TOTAL_TIME), sum(DISTANCE) from journey", null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Total time is read with getInt, so any fraction is dropped before it is
                    // stored as a float.
                    sum[0] = cursor.getInt(0);
                    sum[1] = cursor.getFloat(1);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sum;
    }

    public void deleteAllJourney(){

        // Removes every journey row through the DAO; point rows are not deleted by this call.
        session.getJourneyDao().deleteAll();
    }
}
