// generate-sources: aapt packages app + AAR resources into target/resources.apk; writes library R classes from R.txt
import groovy.xml.XmlSlurper
def root = project.basedir, tgt = new File(project.build.directory)
def dirs = (project.properties['aar.dirs'] ?: '').split(File.pathSeparator).findAll().collect { new File(it) }
def man = new File(root, 'src/main/AndroidManifest.xml')
def pkg = new XmlSlurper().parse(man).@package.text()
def outMan = new File(tgt, 'AndroidManifest.xml')
outMan.text = man.text.replace('${applicationId}', pkg)
// aapt v1 insists attr is type 0x01: if public.xml pins attr elsewhere (aapt2 order), swap that type id
// with 0x01 for aapt and swap it back in the apk and R.txt afterwards
def appRes = new File(root, 'src/main/res'), resCopy = new File(tgt, 'res-app')
def pins = [:]
appRes.eachFileMatch(~/values.*/) { d -> d.eachFileMatch(~/.*\.xml/) { f ->
  (f.text =~ /<public\s[^>]*>/).each { tag -> def ty = (tag =~ /type="(\w+)"/), id = (tag =~ /id="0x7f(\w\w)/)
    if (ty && id) pins[ty[0][1]] = Integer.parseInt(id[0][1], 16) } } }
int A = pins.attr ?: 1
def sw = { int id -> int t = (id >> 16) & 0xff
  ((id >>> 24) != 0x7f || (t != 1 && t != A)) ? id : (id & ~0xff0000) | ((t == 1 ? A : 1) << 16) }
def swText = { String s -> s.replaceAll(/0x7f[0-9a-fA-F]{6}/) { m -> String.format('0x%08x', sw(Long.decode(m) as int)) } }
if (appRes.directory) {
  ant.sync(todir: resCopy) { fileset(dir: appRes) }
  if (A != 1) appRes.eachFileMatch(~/values.*/) { d -> d.eachFileMatch(~/.*\.xml/) { f ->
    if (f.text.contains('<public')) new File(resCopy, d.name + '/' + f.name).text = swText(f.text) } }
}
def sym = new File(tgt, 'aapt'); sym.mkdirs()
def apk = new File(tgt, 'resources.apk')
def aaptMan = new File(sym, 'AndroidManifest.xml'); aaptMan.text = outMan.text
def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
  '-I', '/usr/share/android-framework-res/framework-res.apk', '-M', aaptMan.path, '-F', apk.path,
  '-J', sym.path, '--output-text-symbols', sym.path]
def res = [resCopy] + dirs.collect { new File(it, 'res') }
res.findAll { it.directory }.each { cmd += ['-S', it.path] }
def assets = new File(root, 'src/main/assets')
if (assets.directory) cmd += ['-A', assets.path]
for (int tries = 0; ; tries++) { // manifest attributes API 29 lacks are left out of the packaged manifest
  def p = cmd.execute(); def err = new StringBuffer(); p.waitForProcessOutput(err, err)
  if (p.exitValue() == 0) break
  def bad = (err =~ /AndroidManifest.xml:\d+: error: .*(?:for attribute|at) '(\w+)'/).collect { it[1] } as Set
  if (!bad || tries > 2) throw new RuntimeException("aapt failed:\n" + err)
  log.warn("aapt (API 29) does not know manifest attribute(s) ${bad}: left out of ${apk.name}")
  bad.each { aaptMan.text = aaptMan.text.replaceAll(/\s+android:${it}="[^"]*"/, '') }
}
if (A != 1) {
  def val = { b, int o -> if ((b.get(o + 3) & 0xff) in [1, 2, 7, 8]) b.putInt(o + 4, sw(b.getInt(o + 4))) }
  def u16 = { b, int o -> b.getShort(o) & 0xffff }
  def arsc = { b -> // walk table > package > typeSpec/type chunks
    for (int pp = u16(b, 2); pp < b.limit(); pp += b.getInt(pp + 4)) {
      if (u16(b, pp) != 0x200 || b.getInt(pp + 8) != 0x7f) continue
      int ts = pp + b.getInt(pp + 268), offs = ts + u16(b, ts + 2), x = b.getInt(offs)
      b.putInt(offs, b.getInt(offs + 4 * (A - 1))); b.putInt(offs + 4 * (A - 1), x)
      for (int c = pp + u16(b, pp + 2); c < pp + b.getInt(pp + 4); c += b.getInt(c + 4)) {
        int ct = u16(b, c); if (ct != 0x201 && ct != 0x202) continue
        int id = b.get(c + 8) & 0xff; b.put(c + 8, (byte) (id == 1 ? A : id == A ? 1 : id))
        if (ct != 0x201) continue
        int es = c + b.getInt(c + 16)
        for (int i = 0; i < b.getInt(c + 12); i++) {
          int o = b.getInt(c + u16(b, c + 2) + 4 * i); if (o == -1) continue
          int e = es + o, m = e + u16(b, e)
          if ((u16(b, e + 2) & 1) == 0) { val(b, m); continue }
          b.putInt(e + 8, sw(b.getInt(e + 8)))
          for (int j = 0; j < b.getInt(e + 12); j++, m += 12) { b.putInt(m, sw(b.getInt(m))); val(b, m + 4) }
        }
      }
    }
  }
  def xml = { b ->
    for (int c = u16(b, 2); c < b.limit(); c += b.getInt(c + 4)) {
      int ct = u16(b, c), h = u16(b, c + 2)
      if (ct == 0x180) for (int q = c + h; q < c + b.getInt(c + 4); q += 4) b.putInt(q, sw(b.getInt(q)))
      if (ct == 0x104) val(b, c + h + 4)
      if (ct == 0x102) { int x = c + h; for (int i = 0; i < u16(b, x + 12); i++) val(b, x + u16(b, x + 8) + i * u16(b, x + 10) + 12) }
    }
  }
  def tmp = new File(tgt, 'resources.apk.tmp')
  new java.util.zip.ZipFile(apk).withCloseable { zf -> new java.util.zip.ZipOutputStream(tmp.newOutputStream()).withCloseable { zo ->
    zf.entries().each { ze ->
      byte[] d = zf.getInputStream(ze).bytes
      def b = java.nio.ByteBuffer.wrap(d).order(java.nio.ByteOrder.LITTLE_ENDIAN)
      if (ze.name == 'resources.arsc') arsc(b)
      else if (ze.name.endsWith('.xml') && d.length > 8 && d[0] == 3 && d[1] == 0 && d[2] == 8) xml(b)
      def ne = new java.util.zip.ZipEntry(ze.name); ne.method = ze.method
      if (ze.method == 0) { def crc = new java.util.zip.CRC32(); crc.update(d); ne.size = d.length; ne.compressedSize = d.length; ne.crc = crc.value }
      zo.putNextEntry(ne); zo.write(d); zo.closeEntry()
    } } }
  java.nio.file.Files.move(tmp.toPath(), apk.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING)
  new File(sym, 'R.txt').text = swText(new File(sym, 'R.txt').text)
}
// final ids: "type name" -> line
def ids = [:]
new File(sym, 'R.txt').eachLine { l -> def f = l.split(' ', 4); ids[f[1] + ' ' + f[2]] = f }
// the committed app R must carry aapt's ids
def rj = new File(root, "src/main/java/${pkg.replace('.', '/')}/R.java")
if (rj.file) {
  def bad = [], type = null
  rj.eachLine { l ->
    def c = l =~ /class (\w+)/; if (c) type = c[0][1]
    def m = l =~ /int (\w+) = (0x\w+|\d+);/
    if (m && type != 'R') { def f = ids["$type ${m[0][1]}"]; if (f && Long.decode(f[3]) != Long.decode(m[0][2])) bad << "$type/${m[0][1]}=${m[0][2]} aapt:${f ? f[3] : 'missing'}" }
  }
  def msg = "R.java ids differ from packaged resources (${bad.size()}):\n" + bad.take(20).join('\n')
  if (bad && session.userProperties['res.lenient']) log.warn(msg) else if (bad) throw new RuntimeException(msg)
}
// one R per library package, with aapt's final values
def gen = new File(tgt, 'generated-sources/aar-r')
ant.delete(dir: gen, quiet: true)
def byPkg = [:].withDefault { new TreeMap().withDefault { new LinkedHashMap() } }
dirs.each { d ->
  def rt = new File(d, 'R.txt'), mf = new File(d, 'AndroidManifest.xml')
  if (!rt.file || !mf.file) return
  def lp = new XmlSlurper().parse(mf).@package.text()
  if (lp == pkg) return
  rt.eachLine { l -> def f = l.split(' ', 4); def v = ids[f[1] + ' ' + f[2]]; if (v) byPkg[lp][f[1]][f[2]] = v }
}
byPkg.each { lp, types ->
  def sb = new StringBuilder("package $lp;\n\npublic final class R {\n")
  types.each { t, fields ->
    sb << "  public static final class $t {\n"
    fields.each { n, f -> sb << (f[0] == 'int[]' ? "    public static final int[] $n = ${f[3]};\n" : "    public static final int $n = ${f[3]};\n") }
    sb << "  }\n"
  }
  def out = new File(gen, lp.replace('.', '/') + '/R.java'); out.parentFile.mkdirs(); out.text = sb << "}\n"
}
log.info("aapt: ${apk}, library R classes: ${byPkg.size()}")
