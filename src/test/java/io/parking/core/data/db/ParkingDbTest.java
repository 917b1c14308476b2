/*
 * Stores a zone and two sessions in an in-memory Room ParkingDb and reads them back through the
 * zone and session DAOs, including a LiveData query and a Flowable query. setUp swaps
 * ArchTaskExecutor's delegate for one that runs every task inline and reports the main thread, so
 * observers fire during each insert and the asserts need no waiting. tearDown closes the database
 * and clears the delegate so later tests get the default executors again.
 */
package io.parking.core.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.room.Room;
import io.parking.core.data.session.Session;
import io.parking.core.data.session.Transaction;
import io.parking.core.data.zone.Location;
import io.parking.core.data.zone.Notification;
import io.parking.core.data.zone.OccupancyLevel;
import io.parking.core.data.zone.Zone;
import io.reactivex.observers.TestObserver;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.OffsetDateTime;

/** ParkingDb as Room builds it from the generated ParkingDb_Impl, through its zone and session DAOs. */
@RunWith(RobolectricTestRunner.class)
public class ParkingDbTest {
  private ParkingDb db;

  @Before
  public void setUp() {
    // Room's queries and LiveData updates run on the calling thread, so each write is seen at once.
    ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
      @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
      @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
      @Override public boolean isMainThread() { return true; }
    });
    // Main-thread queries are allowed because the delegate reports every thread as the main thread
    // and the DAOs are called from the test thread.
    db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ParkingDb.class)
        .allowMainThreadQueries().build();
  }

  @After
  public void tearDown() {
    db.close();
    ArchTaskExecutor.getInstance().setDelegate(null);
  }

  @Test
  public void storesAndReadsBackZonesAndSessions() {
    Zone zone = new Zone();
    zone.setId(7);
    zone.setName("Nassau Street");
    zone.setNumber("101");
    zone.setNotifications(new ArrayList<>(Collections.singletonList(new Notification("Free on Sundays"))));
    zone.setPaymentMethods(new ArrayList<>(Arrays.asList("visa", "wallet")));
    zone.setLocation(new Location(null, "US", "Princeton", null, 40.35, -74.66, "08542", "NJ"));
    zone.setOccupancy(new Zone.Occupancy(true, 3, 10, OccupancyLevel.LOW));
    zone.setUpdated(1000);
    Zone[] seen = new Zone[1];
    // The observer is attached before the insert: null first shows the row is absent, and the next
    // assert proves the insert re-runs the query.
    db.zoneDao().findById(7, 500).observeForever(z -> seen[0] = z);
    assertNull(seen[0]);

    db.zoneDao().insert(zone);
    // Whole-object equality checks that every converted field, including notifications, payment
    // methods, location and occupancy, comes back unchanged.
    assertEquals(zone, seen[0]);
    assertEquals("Free on Sundays", seen[0].getNotifications().get(0).getMessage());
    assertEquals(OccupancyLevel.LOW, seen[0].getOccupancy().getOccupancyLevel());
    // A direct read beside the LiveData one; the double longitude is compared within 1e-9.
    assertEquals(-74.66, db.zoneDao().getZoneById(7).getLocation().getLng(), 1e-9);

    OffsetDateTime now = OffsetDateTime.parse("2024-05-01T10:00:00-04:00");
    TestObserver<List<Session>> active = db.sessionDao().getActiveSessionsFlowable(now).test();
    // No sessions are stored yet, so the first emission is an empty list.
    active.assertValue(Collections.emptyList());
    Transaction transaction = new Transaction(5, new ArrayList<>(), Transaction.TransactionType.INITIAL, now, now.plusHours(1), 2f);
    // The first session ends an hour after now and the second ended a minute before it, so only
    // the session with id 1 is active at now.
    db.sessionDao().insert(new Session(null, null, null, "USD", now.plusHours(1), new ArrayList<>(), 1, null, null, null,
        now, 2f, new ArrayList<>(Collections.singletonList(transaction)), 3, zone, null));
    db.sessionDao().insert(new Session(null, null, null, "USD", now.minusMinutes(1), new ArrayList<>(), 2, null, null, null,
        now.minusHours(1), 1f, null, 3, zone, null));

    // The last emission reflects both inserts.
    List<Session> stored = active.values().get(active.valueCount() - 1);
    assertEquals(1, stored.size());
    assertEquals(1L, stored.get(0).getId());
    assertEquals("101", stored.get(0).getZone().getNumber());
    // The stored transaction list survives with its end time, compared by its text form.
    assertEquals(now.plusHours(1).toString(), stored.get(0).getTransactions().get(0).getEndTime().toString());
    // Disposing ends the subscription before tearDown closes the database.
    active.dispose();
  }
}
