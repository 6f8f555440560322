/*
 * Binds DisambiguatorService through its LocalBinder and waits until its engine has loaded on a
 * background path. The tests then check the data files installData lays out, candidates and
 * suggestions from the stub Disambiguator, learning, and backup to and restore from a zip. They
 * also cover reloading the engine and the version rule that decides when a bundled reference.db
 * replaces the installed one. awaitEngine polls with short sleeps and idles the main looper
 * between them, so that work posted there also runs.
 */
package com.zenvibex.minuum.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.zenvibex.disambigtools.Disambiguator;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisambiguatorServiceTest {
	DisambiguatorService service;
	File files;

	@Before
	public void bindService() throws Exception {
		DisambiguatorService created = Robolectric.buildService(DisambiguatorService.class).create().get();
		// onBind is expected to return a LocalBinder, and the test works on the service it hands
		// back.
		service = ((LocalBinder) created.onBind(new Intent())).getService();
		files = service.getFilesDir();
		awaitEngine(null);
	}

	void awaitEngine(Disambiguator old) throws InterruptedException {
		// The wait lasts at most 500 rounds of 10 ms, about five seconds. It ends once there is an
		// engine and, after a reload, a different one from old.
		for (int i = 0; i < 500 && (service.engine == null || service.engine == old); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(service.isReady());
	}

	@Test
	public void theServiceInstallsItsDataSuggestsLearnsAndBacksUp() throws Exception {
		for (String name : new String[]{"main.ver", "reference.ver", "reference.db", "ngramsngram", "ngramsbits",
				"ngramsbloom", "ngramshasher", "icu/icudt50l.dat"}) {
			assertTrue(name, new File(files, name).isFile());
		}
		String[] th = service.getCandidates("th");
		// The stub engine sorts by priority and then by text, so on the bundled word list "the"
		// outranks "that".
		assertEquals(18, th.length);
		assertEquals("the", th[0]);
		assertEquals("that", th[1]);
		// No word starts with zzq, so the list is empty rather than null.
		assertEquals(0, service.getCandidates("zzq").length);
		String[] suggestions = service.suggestWords("th", new String[]{"in"});
		assertEquals(10, suggestions.length);
		// The typed input itself comes first in the suggestions, ahead of the candidates.
		assertEquals("th", suggestions[0]);
		assertEquals("the", suggestions[1]);

		// The word is learned with its trailing comma, yet it is found as zenvibe.
		assertTrue(service.learnWord("zenvibe,", 5, true));
		assertTrue(service.containsWord("zenvibe"));
		File backup = new File(files, "backup.zip");
		assertTrue(service.backupTo(backup));
		ZipFile zip = new ZipFile(backup);
		assertEquals(2, zip.size());
		assertTrue(zip.getEntry("minuum-backup.ver") != null && zip.getEntry("minuum-backup.db") != null);
		zip.close();

		service.learnWord("quokka", 5, true);
		File notes = new File(files, "notes.txt");
		Files.write(notes.toPath(), "no backup".getBytes());
		// Among the files, findBackup returns the zip. Afterwards the learned words are those of
		// the backup, so quokka, learned after it, is gone.
		assertEquals(backup, service.findBackup(new File[]{notes, backup}));
		assertTrue(service.containsWord("zenvibe"));
		assertFalse(service.containsWord("quokka"));

		Disambiguator old = service.engine;
		service.startReload();
		awaitEngine(old);
		assertNotSame(old, service.engine);
		// The reload builds a new engine object that still knows the restored word.
		assertTrue(service.containsWord("zenvibe"));
	}

	@Test
	public void aServiceDestroyedBeforeItsEngineIsReadyStops() {
		// When destroy comes before the engine is ready, the service must still end with running
		// false.
		DisambiguatorService early = Robolectric.buildService(DisambiguatorService.class).create().destroy().get();
		assertFalse(early.running);
	}

	@Test
	public void nothingIsLearnedWithLearningTurnedOff() {
		PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("learn", false).commit();
		// With the learn preference off, learnWord returns false and stores nothing.
		assertFalse(service.learnWord("zenvibe", 5, true));
		assertFalse(service.containsWord("zenvibe"));
	}

	@Test
	public void aRestoreExtractsOnlyTheBackupEntries() throws Exception {
		service.learnWord("zenvibe", 5, true);
		File backup = new File(files, "backup.zip");
		service.backupTo(backup);
		File withExtra = new File(files, "extra.zip");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(withExtra));
		ZipFile original = new ZipFile(backup);
		// The first entry's name points outside the extract folder, and its content is a single x.
		for (String name : new String[]{"../reference.db", "minuum-backup.ver", "minuum-backup.db"}) {
			zip.putNextEntry(new ZipEntry(name));
			zip.write(name.startsWith("..") ? "x".getBytes() : original.getInputStream(original.getEntry(name)).readAllBytes());
			zip.closeEntry();
		}
		zip.close();
		original.close();

		assertTrue(service.restoreFrom(withExtra));
		assertTrue(service.containsWord("zenvibe"));
		// An entry of any other name is skipped, so it writes nothing outside files/tmp.
		assertTrue(new String(Files.readAllBytes(new File(files, "reference.db").toPath())).startsWith("the\t1000"));
		assertFalse(new File(files, "tmp").exists());
	}

	@Test
	public void referenceDbIsReplacedOnlyForAHigherVersionOrRevision() throws Exception {
		File referenceDb = new File(files, "reference.db");
		byte[] bundled = Files.readAllBytes(referenceDb.toPath());
		// The installed reference.db is overwritten, while reference.ver is left as installed, so
		// installData sees no newer version and keeps this text.
		Files.write(referenceDb.toPath(), "kept\t1\n".getBytes());
		DisambiguatorService.installData(service.getAssets(), files);
		assertArrayEquals("kept\t1\n".getBytes(), Files.readAllBytes(referenceDb.toPath()));

		// With the installed version set to 1 and revision 0, the bundled data counts as newer, so
		// installData copies the bundled reference.db back.
		Files.write(new File(files, "reference.ver").toPath(), "dbVersion=1\ndbRevision=0\n".getBytes());
		DisambiguatorService.installData(service.getAssets(), files);
		assertArrayEquals(bundled, Files.readAllBytes(referenceDb.toPath()));
	}
}
