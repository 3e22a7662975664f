// Brings the Android libraries into the Maven build: resolves the graph of android.roots and
// android.testRoots the way Gradle would (highest version wins, a range is taken as its version,
// one version per androidx group, an artifact without a jar is an aar), unpacks each AAR, links all
// resources with aapt into R classes and a resource apk for Robolectric, and hands Maven the jars.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.versioning.ComparableVersion
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact as AetherArtifact
import org.eclipse.aether.resolution.ArtifactDescriptorRequest
import org.eclipse.aether.resolution.ArtifactRequest

def system = session.container.lookup(RepositorySystem)
def repoSession = session.repositorySession
def repos = project.remoteProjectRepositories
def target = new File(project.build.directory)
def props = project.properties

def coords = { String text -> text.split(/\s+/).findAll { it } }
def plain = { String v -> v.replaceAll(/[\[\]\(\)]/, '').split(',').find { it } }
def newer = { String a, String b -> new ComparableVersion(a) > new ComparableVersion(b) }
// Jars that Maven itself resolved stay Maven's; the AARs it names (for Robolectric) are resolved here.
def mavenHas = project.artifacts.findAll { it.type != 'aar' }.collect { "${it.groupId}:${it.artifactId}".toString() } as Set
def descriptors = [:]
def describe = { String ga, String v ->
    descriptors.computeIfAbsent("$ga:$v".toString()) {
        try {
            def pom = new AetherArtifact("$ga:pom:$v")
            system.resolveArtifact(repoSession, new ArtifactRequest(pom, repos, null))
            system.readArtifactDescriptor(repoSession, new ArtifactDescriptorRequest(pom, repos, null)).dependencies
        } catch (Exception e) { null }
    }
}

// Resolves the closure of the roots into ga -> version, repeating until no version moves.
def resolveGraph = { List<String> roots, Map<String, String> selected, Set<String> fromMaven ->
    roots.each { def (g, a, v) = it.split(':'); def ga = "$g:$a".toString()
        if (!selected[ga] || newer(v, selected[ga])) selected[ga] = v }
    Set<String> reached
    boolean changed = true
    while (changed) {
        changed = false
        reached = [] as Set
        def queue = roots.collect { it.split(':')[0..1].join(':') }
        while (queue) {
            def ga = queue.remove(0)
            if (!reached.add(ga)) continue
            describe(ga, selected[ga])?.each { dep ->
                def scope = dep.scope ?: 'compile'
                if (dep.optional || !(scope in ['compile', 'runtime'])) return
                def dga = "${dep.artifact.groupId}:${dep.artifact.artifactId}".toString()
                if (dga in mavenHas) { fromMaven << dga; return }
                def dv = plain(dep.artifact.version)
                if (!selected[dga] || newer(dv, selected[dga])) { selected[dga] = dv; changed = true }
                queue << dga
            }
        }
        // One version per androidx group, where that version exists for the member.
        reached.groupBy { it.split(':')[0] }.findAll { g, gas -> g.startsWith('androidx.') && gas.size() > 1 }.each { g, gas ->
            def top = gas.collect { selected[it] }.max { new ComparableVersion(it) }
            gas.findAll { selected[it] != top && describe(it, top) != null }.each { selected[it] = top; changed = true }
        }
    }
    reached.collectEntries { [(it): selected[it]] }
}

def selected = [:]
def mainFromMaven = [] as Set
def main = resolveGraph(coords(props['android.roots']), selected, mainFromMaven)
def all = resolveGraph(coords(props['android.roots']) + coords(props['android.testRoots']), selected, [] as Set)
main = all.findAll { ga, v -> ga in main.keySet() }
// A jar that Maven brought for the tests alone (guava through Robolectric) is needed by the app too.
project.artifacts.findAll { "${it.groupId}:${it.artifactId}".toString() in mainFromMaven && it.scope == 'test' }.each { it.scope = 'compile' }

def fetch = { String ga, String v ->
    for (ext in ['jar', 'aar']) {
        try {
            return system.resolveArtifact(repoSession, new ArtifactRequest(new AetherArtifact("$ga:$ext:$v"), repos, null)).artifact.file
        } catch (Exception e) { }
    }
    null
}

def libs = new File(target, 'android-libs')
def handler = new DefaultArtifactHandler('jar')
handler.addedToClasspath = true
def artifacts = new LinkedHashSet(project.artifacts)
def resDirs = []
def packages = []
all.each { ga, v ->
    def file = fetch(ga, v)
    if (file == null) { log.warn("android: nothing to fetch for $ga:$v"); return }
    def jars = [file]
    if (file.name.endsWith('.aar')) {
        def dir = new File(libs, "$ga:$v".replace(':', '_'))
        if (!dir.exists()) {
            new java.util.zip.ZipFile(file).withCloseable { zip ->
                zip.entries().findAll { !it.directory }.each { entry ->
                    def out = new File(dir, entry.name)
                    out.parentFile.mkdirs()
                    out.bytes = zip.getInputStream(entry).bytes
                }
            }
            // Debian's framework-res predates android:lStar and ids declared as <id/> in values.
            if (new File(dir, 'res').exists()) new File(dir, 'res').eachFileRecurse { f ->
                if (!f.name.endsWith('.xml')) return
                def text = f.text
                def fixed = text.replaceAll(/\s*<item name="android:lStar">[^<]*<\/item>/, '')
                    .replaceAll(/\s+android:lStar="[^"]*"/, '')
                    .replaceAll(/\s*<attr name="android:lStar"\s*\/>/, '')
                    .replaceAll(/<id name=/, '<item type="id" name=')
                if (fixed != text) f.text = fixed
            }
        }
        jars = [new File(dir, 'classes.jar')] + (new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
        if (new File(dir, 'res').list()) resDirs << new File(dir, 'res')
        def manifest = new File(dir, 'AndroidManifest.xml')
        if (new File(dir, 'R.txt').exists() && manifest.exists()) {
            packages << (manifest.text =~ /package="([^"]+)"/)[0][1]
        }
    }
    def (g, a) = ga.split(':')
    jars.findAll { it.exists() }.eachWithIndex { jar, i ->
        def artifact = new DefaultArtifact(g, i == 0 ? a : "$a-lib$i", v, ga in main ? 'compile' : 'test', 'jar', null, handler)
        artifact.file = jar
        artifacts << artifact
    }
}
project.resolvedArtifacts = artifacts

// R classes for the app and every library, and the linked resources that Robolectric loads.
def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def apk = new File(target, 'resources.apk')
def command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', "${project.basedir}/src/main/AndroidManifest.xml", '-I', props['android.framework.res'],
               '-S', "${project.basedir}/src/main/res"] + resDirs.collectMany { ['-S', it.path] } +
              ['--extra-packages', packages.unique().join(':'), '-J', rDir.path, '-F', apk.path]
def process = command.collect { it.toString() }.execute()
def output = new StringBuilder()
process.consumeProcessOutput(output, output)
if (process.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$output")
project.addCompileSourceRoot(rDir.path)

def config = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_resource_apk=${apk.path}
android_merged_manifest=${project.basedir}/src/main/AndroidManifest.xml
android_merged_assets=${project.basedir}/src/main/assets
android_custom_package=com.elbedex.allinoneott
"""
