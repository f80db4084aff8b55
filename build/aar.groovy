// initialize: unpack each AAR into target/aar and put its classes.jar (+ libs/*.jar) on the class path
import org.apache.maven.artifact.handler.DefaultArtifactHandler
def h = new DefaultArtifactHandler('jar')
h.addedToClasspath = true; h.language = 'java'; h.extension = 'jar'
def base = new File(project.build.directory, 'aar')
def dirs = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
  def d = new File(base, "${a.groupId}_${a.artifactId}${a.classifier ? '_' + a.classifier : ''}-${a.baseVersion}")
  def jar = new File(d, 'classes.jar')
  if (a.file.name.endsWith('.aar')) {
    def stamp = new File(d, '.src')
    if (!stamp.file || stamp.text != a.file.path) {
      ant.delete(dir: d, quiet: true)
      ant.unzip(src: a.file, dest: d)
      if (new File(d, 'res').directory) new File(d, 'res').eachFileRecurse { f -> // aapt2-only syntax that aapt v1 rejects
        if (!(f.parentFile.name.startsWith('values') && f.name.endsWith('.xml'))) return
        f.text = f.text.replaceAll(/<id name=/, '<item type="id" name=').replaceAll('</id>', '</item>')
          .replaceAll(/(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)/, '$1$2')
          .replaceAll(/(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"/, '$1')
          // framework-res (API 29) lacks android:lStar; the same field name comes from a plain attr
          .replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
      }
      def libs = new File(d, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: []
      if (!jar.file || libs) {
        def all = new File(d, 'classes-all.jar')
        ant.jar(destfile: all) {
          if (jar.file) zipfileset(src: jar)
          libs.each { zipfileset(src: it, excludes: 'META-INF/**') }
        }
        ant.move(file: all, tofile: jar)
      }
      stamp.text = a.file.path
    }
    a.file = jar
  }
  a.artifactHandler = h
  dirs << d.path
}
project.properties['aar.dirs'] = dirs.join(File.pathSeparator)
log.info("AARs on class path: ${dirs.size()}")
