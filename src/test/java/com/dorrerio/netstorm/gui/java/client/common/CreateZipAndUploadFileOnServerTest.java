/*
 * Exercises CreateZipAndUploadFileOnServer against the test server. Each test builds a fresh
 * temporary recording folder holding a top-level file, a subfolder, a dump folder and a Snapshots
 * folder under dump/flow. It then passes the local base, script name "shop", a server destination,
 * "SCRIPT" and the flow name "flow". The tests expect three phases: the first places everything
 * except dump, and the later ones add the dump content. ZIP_THRESHOLD is static and shared between
 * tests, so a test that lowers it restores it in finally.
 */
package com.dorrerio.netstorm.gui.java.client.common;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import netstorm.server.TestServer;

public class CreateZipAndUploadFileOnServerTest
{
  private static CreateZipAndUploadFileOnServer upload(String dest) throws Exception
  {
    // Uses a base path with no closing separator.
    return upload(dest, "");
  }

  private static CreateZipAndUploadFileOnServer upload(String dest, String baseEnd) throws Exception
  {
    // Each file's content is its own relative path, so reading it back on the server shows which
    // local file landed where.
    File base = Files.createTempDirectory("rec").toFile();
    for(String f : new String[]{"shop/a.txt", "shop/sub/b.txt", "shop/dump/d.txt", "shop/dump/flow/Snapshots/s.html"})
    {
      new File(base, f).getParentFile().mkdirs();
      Files.write(new File(base, f).toPath(), f.getBytes());
    }
    // baseEnd is appended to the local base, letting a test pass it as "/tmp/recXXXX/" with a
    // closing separator.
    ArrayList args = new ArrayList(List.of(base.getPath() + baseEnd, "shop", dest, "SCRIPT", "flow"));
    return new CreateZipAndUploadFileOnServer(Gui.codeBase("recorder"), args, "u1", "u1");
  }

  @Test
  public void uploadsInThreePhasesAndChunks() throws Exception
  {
    CreateZipAndUploadFileOnServer up = upload("/webapps/scripts/u1");
    File shop = new File(TestServer.wdir(), "webapps/scripts/u1/shop");
    assertEquals(3, up.getPhasesListOfFiles().size());
    assertTrue(up.uploadScriptInPhases(up.getPhasesListOfFiles().get(0)));
    assertEquals("shop/a.txt", new String(Files.readAllBytes(new File(shop, "a.txt").toPath())));
    assertTrue(new File(shop, "sub/b.txt").isFile());
    // The first phase must not create dump; that folder is placed only by the later phases.
    assertFalse(new File(shop, "dump").exists());

    CreateZipAndUploadFileOnServer.ZIP_THRESHOLD = 1; // one file per chunk
    try
    {
      assertTrue(up.uploadScriptInPhases(up.getPhasesListOfFiles().get(1)));
      assertTrue(up.uploadScriptInPhases(up.getPhasesListOfFiles().get(2)));
    }
    finally
    {
      // Restores the 5 MiB default (5 * 1024 * 1024 = 5,242,880 bytes) even if an upload assertion
      // throws.
      CreateZipAndUploadFileOnServer.ZIP_THRESHOLD = 5 * 1024 * 1024;
    }
    assertEquals("shop/dump/d.txt", new String(Files.readAllBytes(new File(shop, "dump/d.txt").toPath())));
    assertTrue(new File(shop, "dump/flow/Snapshots/s.html").isFile());
    // After all phases the script's top level holds only a.txt, dump and sub, so the chunked
    // phases added nothing outside dump.
    assertEquals(List.of("a.txt", "dump", "sub"), List.of(shop.list()).stream().sorted().toList());
  }

  @Test
  public void localFolderWithClosingSeparator() throws Exception
  {
    CreateZipAndUploadFileOnServer up = upload("/webapps/scripts/u2", "/");
    File shop = new File(TestServer.wdir(), "webapps/scripts/u2/shop");
    assertTrue(up.uploadScriptInPhases(up.getPhasesListOfFiles().get(0)));
    assertTrue(new File(shop, "sub/b.txt").isFile());
    // the dump folder waits for its own phase
    assertFalse(new File(shop, "dump").exists());
  }

  @Test
  public void refusesPathOutsideWorkDir() throws Exception
  {
    // "/../outside" climbs above the server work directory, so the upload must fail and report it
    // in the upload message.
    CreateZipAndUploadFileOnServer up = upload("/../outside");
    assertFalse(up.uploadScriptInPhases(up.getPhasesListOfFiles().get(0)));
    assertTrue(up.getUploadMsg(), up.getUploadMsg().contains("outside NS_WDIR"));
  }
}
