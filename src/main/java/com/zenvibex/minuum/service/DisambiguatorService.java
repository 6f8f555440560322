/*
 * Hosts a word-prediction engine in a bound, sticky Android service and offers methods for
 * suggestions, candidate lists, word learning, saving, and zip backup and restore. onCreate loads
 * preferences, creates a Handler with MessageCallback and starts InitTask on a new thread;
 * startReload starts ReloadTask the same way. The synchronized instance methods share the instance
 * lock, so their calls into engine never overlap, and each checks engine for null before using it.
 * The static installData copies bundled reference, ngram and ICU data into a folder, copying only
 * what is missing or newer, and it holds the class lock rather than the instance lock.
 */
package com.zenvibex.minuum.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.zenvibex.disambigtools.CandidateList;
import com.zenvibex.disambigtools.Disambiguator;
import com.zenvibex.disambigtools.IcuConfig;
import com.zenvibex.disambigtools.VersionFile;
import com.zenvibex.minuum.PreferenceStore;
import com.zenvibex.minuum.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@SuppressWarnings("deprecation")
public class DisambiguatorService extends Service {
	/**
	 * The same binder instance is returned from every onBind call.
	 */
	private final IBinder binder = new LocalBinder(this);

	static {
		// Native libraries used by the disambiguator, loaded in this order.
		System.loadLibrary("stlport_shared");
		System.loadLibrary("WSicuuc");
		System.loadLibrary("WSicui18n");
		System.loadLibrary("disambigtools");
	}

	/**
	 * Methods that use engine check it for null first and return a fallback value when it is null;
	 * onDestroy releases it.
	 */
	Disambiguator engine;

	final PreferenceStore settings = PreferenceStore.getInstance();

	/**
	 * Set in onCreate and cleared in onDestroy, together with loading.
	 */
	protected boolean running = false;
	protected boolean loading = false;

	Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		settings.load(PreferenceManager.getDefaultSharedPreferences(this));
		// Handler(Callback) attaches to the looper of the thread running onCreate, which for a
		// service is the main thread, so messages are handled there.
		handler = new Handler(new MessageCallback(this));
		// Runs on its own thread, so onCreate does not block on it.
		new Thread(new InitTask(this)).start();
		running = true;
	}
	
	public synchronized void startReload() {
		new Thread(new ReloadTask(this)).start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if its process is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (engine != null)
			engine.release();
		loading = false;
		running = false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private final int version = 1;

	/**
	 * Static synchronized, so it locks the class and can run at the same time as instance methods;
	 * a target file that is missing is copied whatever the versions say.
	 */
	public synchronized static void installData(AssetManager assets, File filesPath) throws IOException {
		File mainVer = new File(filesPath, "main.ver");
		File mainDb = new File(filesPath, "main.db");
		File refVer = new File(filesPath, "reference.ver");
		File refDb = new File(filesPath, "reference.db");
		File ngramDb = new File(filesPath, "ngrams");
		
		// Files left over from older data layouts
		File oldMainVer = new File(filesPath, "localVersion");
		File version = new File(filesPath, "version");
		File staticDb = new File(filesPath, "staticwordlist.db");
		oldMainVer.delete();
		staticDb.delete();
		version.delete();
		
		File dynamicDb = new File(filesPath, "mutablewordlist.db");
		// renameTo returns false when no old word list exists, so the migration and its version
		// write only happen while that file is present.
		if (dynamicDb.renameTo(mainDb)) {
			// migrate the old word list to main.db and write its version file
			VersionFile mainVersion = new VersionFile(mainVer.getAbsolutePath());
			mainVersion.setVersion(1);
			mainVersion.save(mainVer.getAbsolutePath());
		}
		
		// Read before the bundled reference.ver overwrites refVer; reading it afterwards would
		// compare the new file against itself and never trigger an overwrite.
		VersionFile oldVersion = new VersionFile(refVer.getAbsolutePath());

		try {
			// An IOException stops the install, while any other exception is only logged and
			// installing continues with whatever refVer then holds.
			StreamUtils.copy(assets.open("disambigdata/en/reference.ver"), refVer);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		VersionFile newVersion = new VersionFile(refVer.getAbsolutePath());
		
		try {
			String[] files = { "ngramsngram", "ngramsbits", "ngramsbloom", "ngramshasher" };
			for (String file : files) {
				// Overwrites only when the bundled ngram version is greater: old 2 and new 3
				// replaces all four files, while old 3 and new 3 copies only the missing ones.
				copyAsset(file, filesPath, assets, newVersion.getNgramVersion() > oldVersion.getNgramVersion());
			}
			// Records the ngram version now installed.
			VersionFile main = new VersionFile(mainVer.getAbsolutePath());
			// Reached only after all four copies succeed, because an IOException above skips the
			// version update.
			main.setNgramVersion(newVersion.getNgramVersion());
			main.save(mainVer.getAbsolutePath());
			// A higher db version or a higher revision is enough on its own; version 5 to 5 with
			// revision 1 to 2 still replaces reference.db.
			copyAsset("reference.db", filesPath, assets, newVersion.getDbVersion() > oldVersion.getDbVersion() || newVersion.getDbRevision() > oldVersion.getDbRevision());
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

		File icuFolder = new File(filesPath, "icu");
		try {
			// ICU data is copied only when the icu folder is absent, so an existing folder is
			// never refreshed; the data path is set on every call.
			if (!icuFolder.exists()) {
				icuFolder.mkdir();

				File target = new File(icuFolder, "icudt50l.dat");
				StreamUtils.copy(assets.open("icudt50l.dat"), target);
			}
			IcuConfig.setDataPath(icuFolder.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
			// A failed copy leaves no folder behind, so the next install copies again.
			new File(icuFolder, "icudt50l.dat").delete();
			icuFolder.delete();
			throw e;
		}
	}

	/**
	 * Copies disambigdata/en/<assetName> into filesPath when the target is missing or overwrite is
	 * true; an IOException is logged and rethrown.
	 */
	static void copyAsset(String assetName, File filesPath, AssetManager assets, boolean overwrite) throws IOException {
		try {
			File target = new File(filesPath, assetName);
			if (!target.exists() || overwrite) {
				StreamUtils.copy(assets.open("disambigdata/en/" + assetName), target);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Deprecated
	public synchronized String[] suggestWords(String nonomatch, String[] precontext) {
		// With no engine, the typed input comes back as the only suggestion.
		if (engine == null)
			return new String[] { nonomatch };
		String c1 = null;
		String c2 = null;
		// precontext[0] becomes c1 and precontext[1] becomes c2; an empty array leaves both null,
		// and elements after index 1 are ignored.
		if (precontext.length == 1) {
			c1 = precontext[0];
		} else if (precontext.length >= 2) {
			c2 = precontext[1];
			c1 = precontext[0];
		}
		CandidateList disambig = engine.disambiguate(nonomatch, c1, c2);
		int words = disambig.size();
		// The result holds the input at index 0 followed by at most nine engine words, so 14
		// candidates give an array of length 10.
		if (words > 9)
			words = 9;
		String[] ret = new String[words + 1];
		ret[0] = nonomatch;
		for (int i = 0; i < words; i++) {
			ret[i + 1] = disambig.get(i).getWord().getText();
		}
		return ret;
	}

	public synchronized String[] getCandidates(String nonomatch) {
		if (engine == null)
			return new String[0];
		CandidateList disambig = engine.candidates(nonomatch);
		int words = disambig.size();
		// An empty array is returned both when there is no engine and when the engine finds no
		// candidates.
		if (words > 0) {
			String[] ret = new String[words];
			for (int i = 0; i < words; i++) {
				ret[i] = disambig.get(i).getWord().getText();
			}
			return ret;
		} else {
			return new String[0];
		}
	}

	public boolean addWord(String word, int priority) {
		return learnWord(word, priority, false);
	}

	public synchronized boolean learnWord(String word, int priority, boolean typed) {
		// Returns false without touching the engine when learning is disabled in settings.
		if (engine == null || (settings != null && !settings.isLearningEnabled()))
			return false;
		word = word.trim();
		// strip trailing punctuation and brackets
		String replace = "[_)}\\].,!?&\\-(\\[{]+$";
		word = word.replaceAll(replace, "");
		return engine.learnWord(word, priority, typed);
	}

	public synchronized boolean containsWord(String word) {
		if (engine == null)
			return false;
		return engine.contains(word);
	}

	public synchronized void save() {
		if (engine != null)
			engine.save();
	}

	/**
	 * Exports to two temporary files and zips them under their own names. The target file is
	 * replaced, and the temporaries are deleted either way. Returns true only if both entries were
	 * written and the archive was closed.
	 */
	public synchronized boolean backupTo(File file) {
		boolean ret = false;
		if (engine != null) {
			// use engine to export
			File backupVer = new File(getFilesDir(), "minuum-backup.ver");
			File backupDb = new File(getFilesDir(), "minuum-backup.db");
			backupVer.delete();
			backupDb.delete();
			engine.exportTo(backupVer.getAbsolutePath(), backupDb.getAbsolutePath());
			file.delete();

			ZipOutputStream zipout = null;
			FileOutputStream output = null;
			try {
				output = new FileOutputStream(file);
				zipout = new ZipOutputStream(output);

				File[] backupFiles = new File[] { backupVer, backupDb };
				for (File f : backupFiles) {
					FileInputStream fin = new FileInputStream(f.getAbsolutePath());
					try {
						// Each entry is named after its temp file, which is the name restoreFrom
						// matches when extracting.
						zipout.putNextEntry(new ZipEntry(f.getName()));
						StreamUtils.copy(fin, zipout);
						zipout.closeEntry();
					} finally {
						fin.close();
					}
				}
				ret = true;
			} catch (Exception e) {
			} finally {
				try {
					zipout.close();
					output.close();
				} catch (Exception e) {
					ret = false;
				}
			}

			backupVer.delete();
			backupDb.delete();
		}
		return ret;
	}

	/**
	 * Trying a file means restoring it: files are tried in array order, and the first one that
	 * restores is already imported when it is returned; null means none restored.
	 */
	public File findBackup(File[] files) {
		if (engine == null)
			return null;
		for (File file : files) {
			if (restoreFrom(file))
				return file;
		}
		return null;
	}

	public synchronized boolean restoreFrom(File backupFile) {
		boolean ret = false;
		if (engine != null) {
			FileInputStream input = null;
			ZipInputStream zipinput = null;

			File backupPath = new File(getFilesDir(), "tmp");
			backupPath.mkdirs();
			File backupVer = new File(backupPath, "minuum-backup.ver");
			File backupDb = new File(backupPath, "minuum-backup.db");
			boolean success = false;

			List<File> successfulRestorations = new ArrayList<File>();

			try {
				input = new FileInputStream(backupFile.getAbsolutePath());
				zipinput = new ZipInputStream(input);
				ZipEntry entry = null;
				while ((entry = zipinput.getNextEntry()) != null) {
					String name = entry.getName();

					// only extract the expected backup files
					File[] backupFiles = new File[] { backupVer, backupDb };
					// Entry names must equal one of the two backup file names exactly; anything
					// else, including names with paths, is skipped without being written.
					boolean expected = false;
					for (File f : backupFiles) {
						if (f.getName().equals(name)) {
							expected = true;
							break;
						}
					}
					if (!expected)
						continue;
					File targetFile = new File(backupPath, name);
					FileOutputStream fout = new FileOutputStream(targetFile);

					// Added before copying, so a partly written file is still deleted afterwards.
					successfulRestorations.add(targetFile);
					try {
						StreamUtils.copy(zipinput, fout);
					} finally {
						fout.close();
					}
				}
				// Set only when every entry was read without an exception.
				success = true;
			} catch (Exception e) {
			} finally {
				try {
					zipinput.close();
					input.close();
				} catch (Exception e) {
				}
			}

			// The import needs both files, so an archive missing either one returns false.
			if (success && backupVer.exists() && backupDb.exists()) {
				try {
					engine.importFrom(backupVer.getAbsolutePath(), backupDb.getAbsolutePath());
					ret = true;
				} catch (Exception e) {
				}
			} else {
				ret = false;
			}

			// Extracted files are deleted whether or not the import worked, and tmp is removed
			// only when nothing else is left in it.
			for (File f : successfulRestorations) {
				f.delete();
			}
			if (backupPath.list().length == 0)
				backupPath.delete();
		}
		return ret;
	}

	public boolean isReady() {
		return engine != null;
	}
}
