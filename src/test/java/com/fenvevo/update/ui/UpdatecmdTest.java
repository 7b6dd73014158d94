/*
 * Runs the command-line updater's main in this process against a temporary install folder and
 * captures System.out to check its progress and result lines. Packages are zip files built here,
 * and bin/oscar is taken from stubs/oscar. The install folder holds admin/system1.conf, whose
 * bracketed sections name the databases. Tests that unpack or run bin/oscar are skipped unless
 * osType is 2.
 */
package com.fenvevo.update.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvevo.anywhere.UniverFileManager;
import com.fenvevo.anywhere.UniverLanguage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UpdatecmdTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** names and contents, in pairs */
	private File zip(Object... entries) throws Exception {
		// Arguments alternate name and bytes. Entries are written in that order, which the
		// progress percentages depend on.
		File file = tmp.newFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new ZipEntry((String) entries[i]));
				out.write((byte[]) entries[i + 1]);
			}
		}
		return file;
	}

	private File home(String system1) throws Exception {
		File home = tmp.newFolder();
		new File(home, "admin").mkdir();
		Files.write(new File(home, "admin/system1.conf").toPath(), system1.getBytes());
		return home;
	}

	/**
	 * Flags carry their values with no space, as in -p/path/to.zip and -ftrue. install.home is set
	 * before main so that the updater works in this home. The real System.out is restored in
	 * finally even if main throws.
	 */
	private String update(File home, String... args) {
		System.setProperty("install.home", home.getPath());
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			Updatecmd.main(args);
		} finally {
			System.setOut(old);
		}
		return buf.toString();
	}

	private File packageWithOscar() throws Exception {
		// README.txt has 10 bytes and lib/a.jar has 30, and bin/oscar comes last, so 40 bytes are
		// done before it.
		return zip("README.txt", new byte[10], "lib/a.jar", new byte[30], "bin/oscar", Files.readAllBytes(Paths.get("stubs/oscar")));
	}

	@Test
	public void unpacksEveryFileWithProgress() throws Exception {
		// Needs POSIX file permissions and a runnable bin/oscar.
		Assume.assumeTrue(UniverFileManager.osType == 2);
		File home = home("");
		String out = update(home, "-p" + packageWithOscar());
		assertArrayEquals(new byte[30], Files.readAllBytes(new File(home, "lib/a.jar").toPath()));
		assertTrue(new File(home, "README.txt").isFile());
		String extracted = UniverLanguage.getString("UPDATE_17") + "   " + UniverLanguage.getString("UPDATE_18");
		// progress counts bytes: README.txt and lib/a.jar are 40 of all the bytes
		long total = 40 + new File(home, "bin/oscar").length();
		// The percentage is integer division of bytes done by total bytes. Example: if bin/oscar
		// were 60 bytes, the line after lib/a.jar would show 40 * 100 / 100 = 40%.
		assertTrue(out, out.contains("lib/a.jar" + extracted + (40 * 100 / total) + "%"));
		// The last entry brings the count to 100%.
		assertTrue(out, out.contains("bin/oscar" + extracted + "100%"));
		// UPDATE_3 is printed on success and must be missing when a database fails.
		assertTrue(out, out.contains(UniverLanguage.getString("UPDATE_3")));
		// executable by all, writable by its owner only
		assertEquals(PosixFilePermissions.fromString("rwxr-xr-x"), Files.getPosixFilePermissions(new File(home, "bin/oscar").toPath()));
	}

	@Test
	public void updateImmediatelyRunsEachDatabaseAndReportsAFailedOne() throws Exception {
		Assume.assumeTrue(UniverFileManager.osType == 2);
		// Sections come from bracketed lines, and port=5432 is a key inside DB1. -fTRUE here and
		// -ftrue below check that the flag ignores case.
		String out = update(home("[DB1]\nport=5432\n[DB2]\n"), "-p" + packageWithOscar(), "-fTRUE");
		assertTrue(out, out.contains("database DB1 updated"));
		assertTrue(out, out.contains("database DB2 updated"));
		assertTrue(out, out.contains(UniverLanguage.getString("UPDATE_3")));

		// the failed database is not the last one run
		out = update(home("[]\n[DB1]\n"), "-p" + packageWithOscar(), "-ftrue");
		// The first section [] must fail while DB1 after it still runs, so UPDATE_2 is printed and
		// UPDATE_3 is not.
		assertTrue(out, out.contains("database DB1 updated"));
		assertTrue(out, out.contains(UniverLanguage.getString("UPDATE_2")));
		assertFalse(out, out.contains(UniverLanguage.getString("UPDATE_3")));
	}

	@Test
	public void entryOutsideHomeIsRefusedAndNoDatabaseIsUpdated() throws Exception {
		File home = home("[DB1]\n");
		// ../escaped.txt would land beside home. It must not be written, while ok.txt, which comes
		// before it, is. This test has no osType check, so it runs everywhere.
		String out = update(home, "-p" + zip("ok.txt", "ok".getBytes(), "../escaped.txt", "bad".getBytes()), "-ftrue");
		assertTrue(new File(home, "ok.txt").isFile());
		assertFalse(new File(home.getParentFile(), "escaped.txt").exists());
		// UPDATE_1 is printed and no database command runs, even with -ftrue, so "-o update" never
		// appears in the output.
		assertTrue(out, out.contains(UniverLanguage.getString("UPDATE_1")));
		assertFalse(out, out.contains("-o update"));
	}
}
